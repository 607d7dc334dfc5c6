/*
 * Order request naming a product id and quantity, set by the constructor or left zero.
 */
package torvafen.android.db.po;

public class UserOrderRequest {

    public UserOrderRequest(long _id, int _productNum) {
        id = _id;
        productNum = _productNum;
    }

    public UserOrderRequest() {
    }

    public long id;
    public int productNum;
}
