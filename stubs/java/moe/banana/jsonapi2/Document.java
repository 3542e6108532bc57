// Stand-in for jsonapi2 (JSON:API over Moshi): a top-level document with its included resources and meta.
package moe.banana.jsonapi2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class Document {
    final List<Resource> included = new ArrayList<>();
    Map<String, Object> meta;

    public void addInclude(Resource resource) {
        resource.setDocument(this);
        included.add(resource);
    }

    @SuppressWarnings("unchecked")
    public <T extends Resource> ObjectDocument<T> asObjectDocument() {
        return (ObjectDocument<T>) this;
    }

    /** Returns the primary or included resource that the linkage names, or null. */
    public Resource find(ResourceIdentifier linkage) {
        if (linkage == null) {
            return null;
        }
        List<Resource> all = new ArrayList<>(included);
        if (this instanceof ObjectDocument) {
            all.add(0, ((ObjectDocument<?>) this).get());
        }
        for (Resource resource : all) {
            if (resource != null && linkage.getId() != null
                    && linkage.getId().equals(resource.getId())
                    && resource.getType().equals(linkage.getType())) {
                return resource;
            }
        }
        return null;
    }
}
