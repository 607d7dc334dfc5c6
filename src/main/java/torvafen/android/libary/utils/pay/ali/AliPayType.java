package torvafen.android.libary.utils.pay.ali;

/**
 * 支付方式列表的一项(TypeDefine.PAY_TYPE 按它解析json)
 */
public class AliPayType {
}
