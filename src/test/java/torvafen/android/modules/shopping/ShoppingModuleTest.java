/*
 * Checks the book cart kept by AppService, reached through its binder. Books are told apart only
 * by id. Adding merges books by id into entries with a count, and getCartCount sums those counts.
 * decreaseCount, removeFromCard and clearCart shrink the cart.
 */
package torvafen.android.modules.shopping;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.torvafen.http.model.PictureBookDetailResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.po.ShoppingCartItem;
import torvafen.android.service.AppService;

/**
 * The book cart through the service, as ShoppingCartActivity uses it: a book added twice is one
 * entry of two, the count sums the entries, and clearing empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingModuleTest {

    /**
     * Only the id is set, which is all the cart uses to tell books apart here.
     */
    private static PictureBookDetailResponse book(long id) {
        PictureBookDetailResponse book = new PictureBookDetailResponse();
        book.id = id;
        return book;
    }

    @Test
    public void cartAddsCountsAndClears() throws Exception {
        AppService service = Robolectric.buildService(AppService.class).create().get();
        IServiceAIDL binder = IServiceAIDL.Stub.asInterface(
                service.onBind(new Intent(RuntimeEnvironment.getApplication(), AppService.class)));

        binder.addToCart(book(7));
        binder.addToCart(book(9));
        binder.addToCart(book(7));
        // 3 is two adds of book 7 plus one add of book 9.
        assertEquals(3, binder.getCartCount());
        List<ShoppingCartItem> items = binder.getAllItems();
        assertEquals(2, items.size());
        // Entries keep the order of their first add, so book 7 comes first, with a count of 2.
        assertEquals(7, items.get(0).item.id);
        assertEquals(2, items.get(0).count);

        binder.decreaseCount(7);
        binder.removeFromCard(9);
        // The total drops to 1: book 7's count of 2 went down by one, and book 9 no longer counts.
        assertEquals(1, binder.getCartCount());

        binder.clearCart();
        assertEquals(0, binder.getCartCount());
        // Clearing empties both the total and the item list.
        assertEquals(0, binder.getAllItems().size());
    }
}
