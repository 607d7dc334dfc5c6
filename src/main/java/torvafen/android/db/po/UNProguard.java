package torvafen.android.db.po;

/**
 * 类不参与混淆 Proguard
 *
 */
public interface UNProguard {

}
