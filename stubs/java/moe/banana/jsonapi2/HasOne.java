// Stand-in for jsonapi2 (JSON:API over Moshi): a to-one relationship holding one linkage (or none).
package moe.banana.jsonapi2;

public class HasOne<T extends Resource> {
    private final ResourceIdentifier linkage;

    public HasOne(String type, String id) {
        this(new ResourceIdentifier(type, id));
    }

    HasOne(ResourceIdentifier linkage) {
        this.linkage = linkage;
    }

    public ResourceIdentifier get() {
        return linkage;
    }
}
