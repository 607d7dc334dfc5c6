/*
 * Keeps the shopping cart as a JSON list in private SharedPreferences. The module creates its
 * CartStore when registered on the bus and passes itself as the Messager, so cartStore stays null
 * before onRegistered. saveCart writes the list and sends CART_UPDATED, while loadCart and
 * totalCount read it back, all under the store's lock.
 */
package torvafen.android.modules.shopping;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.db.po.ShoppingCartItem;
import torvafen.android.libary.types.Messager;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.message.bus.MessageBus;
import torvafen.android.message.bus.ModuleId;
import torvafen.android.modules.BaseModule;
import torvafen.android.service.AppService;

public final class ShoppingModule extends BaseModule {

    public CartStore cartStore               = null;

    @Override
    public final void handleMessage(Message msg) {

    }

    @Override
    public final ModuleId getModuleId() {
        return ModuleId.SHOPPING;
    }

    @Override
    public final void onRegistered(MessageBus messageBus) {
        manager = messageBus;
        cartStore = new CartStore(AppService.instance, this);
    }

    public static final class CartStore {
        private final String prefsName = "torvafen.android.shopping";
        private final String cartKey = "torvafen.android.shopping.cart";
        private SharedPreferences prefs;
        private Messager messager;
        /**
         * Guards reads and writes of the cart key, so a load does not interleave with a save on
         * another thread.
         */
        public Object lock = new Object();

        public CartStore(Context context, Messager messager) {
            this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            this.messager = messager;
        }

        /**
         * Sums the item counts from a fresh load; for example, items with counts 2 and 3 give 5.
         * loadCart takes the same lock again, which Java's reentrant monitors allow.
         */
        public final int totalCount() {
            int total = 0;
            synchronized (lock) {
                List<ShoppingCartItem> shoppingCartItems = loadCart();
                for (ShoppingCartItem shoppingCartItem : shoppingCartItems) {
                    total += shoppingCartItem.count;
                }
            }

            return total;
        }

        public final void saveCart(List<ShoppingCartItem> shoppingCart) {
            if (prefs != null) {
                synchronized (lock) {
                    prefs.edit().putString(cartKey, JsonUtils.toJson(shoppingCart)).apply();
                }
                // Sent after apply(), which updates the in-memory preferences at once, so a
                // listener that reloads sees the new cart.
                messager.sendMessage(Msg.SHOPPING.CART_UPDATED, 0, 0, null);
            }
        }

        /**
         * Returns an empty list when no cart or an empty string is stored, otherwise the list
         * parsed from JSON. The TypeToken keeps the element type so the parser builds
         * ShoppingCartItem elements.
         */
        public final List<ShoppingCartItem> loadCart() {
            List<ShoppingCartItem> shoppingCart = null;
            if (prefs != null) {
                shoppingCart = new ArrayList<ShoppingCartItem>();
                synchronized (lock) {
                    String json = prefs.getString(cartKey, null);
                    if (!StringUtils.isEmpty(json)) {
                        shoppingCart = (List<ShoppingCartItem>) JsonUtils.fromJson(json, new TypeToken<List<ShoppingCartItem>>() {
                        }.getType());
                    }
                }
            }
            return shoppingCart;
        }
    }
}
