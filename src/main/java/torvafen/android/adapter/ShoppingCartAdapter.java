/*
 * Binds shopping cart items to rows. Each row has a cover, a title, a current price and a
 * struck-through old price, a quantity with minus and add controls, and a delete control. The
 * controls do not change the cart themselves: each reports a CartAction code and the item id to
 * the OnCartActionListener given at construction. The public deleteVisible flag decides on each
 * bind whether the delete control is shown.
 */
package torvafen.android.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.db.po.ShoppingCartItem;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.ViewUtils;

/**
 * ShoppingCartAdapter 购物车
 *
 */
public final class ShoppingCartAdapter extends BaseListAdapter<ShoppingCartItem> {
	
	/**
	 * Codes passed as the first onAction argument: ADD 1, MINUS 2, DELETE 3.
	 */
	public static final class CartAction {
		public static final int ADD = 1; 
		public static final int MINUS = 2; 
		public static final int DELETE = 3; 
	}
	
	public static interface OnCartActionListener {
		void onAction (int action, long itemId);
	}

	/** 控制删除按钮的显隐 */
	public boolean deleteVisible;
	private OnCartActionListener listener;

	public ShoppingCartAdapter(Context context, OnCartActionListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shopping_cart, parent, false);
		}

		ImageView bookIconView = (ImageView) ViewHolders.findViewCached(convertView, R.id.mBookDetailCover);
		TextView bookNameView = (TextView) ViewHolders.findViewCached(convertView, R.id.mBookDetailTitle);
		TextView bookPriceView = (TextView) ViewHolders.findViewCached(convertView, R.id.mCurrentPrice);
		TextView bookCostView = (TextView) ViewHolders.findViewCached(convertView, R.id.mOldPrice);
		View minusView = ViewHolders.findViewCached(convertView, R.id.mConfirmPayClassMinus);
		View addView = ViewHolders.findViewCached(convertView, R.id.mConfirmPayClassAdd);
		ImageView minusImgView = (ImageView) ViewHolders.findViewCached(convertView, R.id.mConfirmMinusImg);
		TextView bookCount = (TextView) ViewHolders.findViewCached(convertView, R.id.mConfirmPayClassCount);
		// Whether this control shows is read from deleteVisible at bind time, so a flag change
		// appears only once rows are rebound.
		View deleteView = ViewHolders.findViewCached(convertView, R.id.mDeleteItem);
	
		final ShoppingCartItem cartItem = getItemAt(position);
		
		// An item without its book data is returned unbound, and no click handlers are set for it.
		if (cartItem == null || cartItem.item == null) {
			return convertView;
		}

		// 设置图标
		com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareThree(cartItem.item.cover), bookIconView);
		
		// 书籍名称
		bookNameView.setText(cartItem.item.title);
		
		// 估计价格
		bookPriceView.setText(cartItem.item.currentPrice + "");
		
		// 原价
		bookCostView.getPaint().setFlags(bookCostView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中线
		bookCostView.setText(cartItem.item.costPrice + "");
		
		// 数量
		bookCount.setText(cartItem.count + "");
		
		// The minus icon follows the click rule below. A count of 1 or less shows minus_normal; a
		// count of 3 shows minus_press.
		minusImgView.setImageResource(cartItem.count <= 1 ? R.drawable.minus_normal : R.drawable.minus_press);
		
		// 隐藏
		ViewUtils.setVisible(deleteView, deleteVisible);

		// A decrement is requested only while count exceeds 1, so this control never asks to go
		// below one; removing the last unit goes through delete.
		minusView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (cartItem.count > 1) {
					listener.onAction(CartAction.MINUS, cartItem.item.id);
				}
			}
		});
		
		addView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onAction(CartAction.ADD, cartItem.item.id);
			}
		});
		
		deleteView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onAction(CartAction.DELETE, cartItem.item.id);
			}
		});
		
		return convertView;
	}

}
