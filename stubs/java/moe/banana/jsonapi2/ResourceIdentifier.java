// Stand-in for jsonapi2 (JSON:API over Moshi): a resource linkage, its type and id.
package moe.banana.jsonapi2;

public class ResourceIdentifier {
    private String type;
    private String id;

    ResourceIdentifier(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
