/*
 * Serializable record of one credit result: score, level text, date text and description.
 */
package torvafen.android.view.layout;

import java.io.Serializable;

/**
 * 数据模型
 */
@SuppressWarnings("WeakerAccess")
public final class CreditData implements Serializable{
    public int score;//分数
    public String level;//评级
    public String date;//日期
    public String description;
}
