/*
 * Pairs an in-app jump type with its parameter string and lists the jump types, each with a
 * display label. It is parcelled as one serialized object.
 */
package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 应用内跳转: action 为跳转类型, content 为其参数 (id, 网址或订单 json)
 */
public class NativeAppUrl implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public AppCallType action;
	public String content;

	public enum AppCallType {
		classPicture("班级相册"), classAnnouncements("班级公告"), parentTask("亲子任务"), kinderArchive("校园轶事"),
		/**
		 * babyShow and babyshow are separate constants with the same label, as are topicpost and
		 * topicPost, so either spelling maps to a known type.
		 */
		pictureBook("绘本"), babyShow("宝宝秀"), babyshow("宝宝秀"), topicpost("话题"), topicPost("话题"),
		topicgroup("话题小组"), topiccreate("发表话题"), otherAction("查看详情"), payment("支付宝支付"),
		payment_weixin("微信支付"), readChildSong("儿歌"), weixinShared("微信分享");

		private final String label;

		AppCallType(String label) {
			this.label = label;
		}

		/**
		 * 跳转的描述文字
		 */
		public String getLabel() {
			// Returns the text given with the constant, for example 绘本 for pictureBook.
			return label;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The action is serialized by its constant name, not by its label.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<NativeAppUrl> CREATOR = new Parcelable.Creator<NativeAppUrl>() {
		@Override
		public NativeAppUrl createFromParcel(Parcel source) {
			return (NativeAppUrl) source.readSerializable();
		}

		@Override
		public NativeAppUrl[] newArray(int size) {
			return new NativeAppUrl[size];
		}
	};
}
