// Stand-in for jsonapi2 (JSON:API over Moshi): a document whose primary data is one resource.
package moe.banana.jsonapi2;

public class ObjectDocument<T extends Resource> extends Document {
    private T data;

    public ObjectDocument() {
    }

    public void set(T data) {
        if (data != null) {
            data.setDocument(this);
        }
        this.data = data;
    }

    public T get() {
        return data;
    }
}
