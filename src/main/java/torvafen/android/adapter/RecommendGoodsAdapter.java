/*
 * Binds recommended goods to list rows. Each row shows a cover, a name, two prices (one struck
 * through) and an add-to-cart icon. Tapping the icon passes that row's goods to the
 * OnAddToCartListener given at construction. Tapping elsewhere on the row opens BookDetailActivity
 * for that goods id. Rows are recycled, so every bind rewrites the text, the image and both click
 * handlers for the current position.
 */
package torvafen.android.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.http.model.RecommendGoodsDTO;

import torvafen.android.activity.books.BookDetailActivity;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.utils.ImageUtils;

/**
 * RecommendGoodsAdapter 推荐书籍
 *
 */
public final class RecommendGoodsAdapter extends BaseListAdapter<RecommendGoodsDTO> {

	/**
	 * Receives add-to-cart taps. It is called without a null check, so it must be set whenever the
	 * icon can be tapped.
	 */
	private OnAddToCartListener listener;

	public RecommendGoodsAdapter(Context context, OnAddToCartListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent. Later binds reuse this row, so all content and handlers
			// below are set again on every call.
			convertView = inflater.inflate(R.layout.adapter_shoppingcart_item, null);
		}

		ImageView bookIconView = (ImageView) ViewHolders.findViewCached(convertView, R.id.bookIcon);
		TextView bookNameView = (TextView) ViewHolders.findViewCached(convertView, R.id.bookName);
		TextView bookPriceView = (TextView) ViewHolders.findViewCached(convertView, R.id.bookPrice);
		TextView bookCostView = (TextView) ViewHolders.findViewCached(convertView, R.id.bookCost);
		ImageView addShoppingCartView = (ImageView) ViewHolders.findViewCached(convertView, R.id.addShoppingCart);
		
		// 中线
		bookCostView.getPaint().setFlags(bookCostView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
		
		final RecommendGoodsDTO goods = items.get(position);;
		
		// 设置图标
		com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlWidthQuarterHeight(goods.cover), bookIconView);

		// 书籍名称
		bookNameView.setText(goods.name);
		
		// 估计价格
		bookPriceView.setText(goods.cost + "");
		
		// 原价
		bookCostView.setText(goods.price + "");
		
		// 添加购物车
		addShoppingCartView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onAddToCart(goods);
			}
		});
		
		// 跳转到书籍详情
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BookDetailActivity.class);
				// The detail screen gets the goods id under mRelationId and gets mFreePlay set to
				// false.
				intent.putExtra("mRelationId", goods.id);
				intent.putExtra("mFreePlay", false);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	public static interface OnAddToCartListener {
		void onAddToCart(RecommendGoodsDTO item);
	}
}
