// Stand-in for jsonapi2 (JSON:API over Moshi): base of the models; its type comes from @JsonApi.
package moe.banana.jsonapi2;

public abstract class Resource extends ResourceIdentifier {
    private Document document;

    protected Resource() {
        super(null, null);
    }

    @Override
    public String getType() {
        JsonApi jsonApi = getClass().getAnnotation(JsonApi.class);
        return jsonApi == null ? null : jsonApi.type();
    }

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
    }
}
