/*
 * Declares the training endpoints as annotated methods that ChildTeacherSummaryRestClient_
 * implements with RestTemplate. Each {name} in a path is filled from the parameter with that name,
 * a remaining object parameter of a @Put or @Post method is sent as a Gson JSON body, and the JSON
 * answer is read into the declared return type. The list endpoints take minDataId as a query value
 * for paging. Extending RestClientErrorHandling adds setRestErrorHandler, which the implementation
 * consults to either throw or return null when a call fails.
 */
package torvafen.android.rest.client;

import java.util.List;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Put;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import torvafen.android.db.po.childteacher.InvoiceInfo;
import torvafen.android.db.po.childteacher.MyTrainResBackBean;
import torvafen.android.db.po.childteacher.PayOrderInforBean;
import torvafen.android.db.po.childteacher.PayOrderSuccessBackBean;
import torvafen.android.db.po.childteacher.TeacherTrainDetailBean;
import torvafen.android.db.po.childteacher.TeacherTrainIndex;
import torvafen.android.db.po.childteacher.TeacherTrainMenu;
import torvafen.android.db.po.childteacher.TeacherTrainReplyResponse;
import torvafen.android.db.po.childteacher.TeacherTrainSimpleDTO;
import torvafen.android.db.po.childteacher.TopicPostReplyCreateRequest;
import torvafen.android.db.po.childteacher.TrainCompanyCourse;
import torvafen.android.db.po.childteacher.UserTrainOrderDetailBean;
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor;

/**
 * 幼师培训: 菜单, 培训列表与详情, 评论, 订单
 */
@Rest(converters = GsonHttpMessageConverter.class, interceptors = HttpBasicAuthenticatorInterceptor.class)
public interface ChildTeacherSummaryRestClient extends RestClientErrorHandling {

    /** 培训的菜单 */
    @Get("v1/teacher/train/menu")
    List<TeacherTrainMenu> getTranMenuList();

    /** 一个菜单的首页: 轮播图片与第一页培训 */
    @Get("v1/teacher/train/{menuId}/index?latitude={latitude}&longitude={longitude}")
    TeacherTrainIndex getDiscoverLoopPicture(String menuId, double latitude, double longitude);

    /** 下一页培训 (id 小于 minDataId) */
    @Get("v1/teacher/train/{menuId}/list?minDataId={minDataId}&latitude={latitude}&longitude={longitude}")
    List<TeacherTrainSimpleDTO> getTrainListData(String menuId, long minDataId, double latitude, double longitude);

    /**
     * One training's detail, addressed by trainId in the path: trainId 42 requests
     * v1/teacher/train/42/detail.
     */
    @Get("v1/teacher/train/{trainId}/detail")
    TeacherTrainDetailBean getTrainDetailData(long trainId);

    /**
     * Pages the replies to one training, with minDataId in the query: trainId 42 and minDataId 500
     * request v1/teacher/train/42/reply/list?minDataId=500.
     */
    @Get("v1/teacher/train/{trainId}/reply/list?minDataId={minDataId}")
    List<TeacherTrainReplyResponse> getTrainCommentList(long trainId, long minDataId);

    /** 评论一个培训 */
    @Put("v1/teacher/train/{trainId}/reply")
    String sendCommentTrain(long trainId, TopicPostReplyCreateRequest request);

    /** 同一机构的其他课程 */
    @Get("v1/teacher/train/company/{companyId}/course/list?minDataId={minDataId}")
    List<TrainCompanyCourse> getCompanyDetailData(long companyId, long minDataId);

    /** 下单前的订单信息 */
    @Get("v1/teacher/train/{trainId}/order/info")
    PayOrderInforBean getOrderInfo(long trainId);

    /** 支付成功后的消费码 */
    @Get("v1/teacher/train/order/{orderNumber}/success")
    PayOrderSuccessBackBean getSuccessOrderCode(long orderNumber);

    /** 我的培训订单 */
    @Get("v1/teacher/train/order/list?minDataId={minDataId}")
    List<MyTrainResBackBean> getMyTainOrder(long minDataId);

    /**
     * One order's detail, addressed by orderId in the path; applyRefund and SupplementInvoice take
     * the same orderId in the same path position.
     */
    @Get("v1/teacher/train/order/{orderId}/detail")
    UserTrainOrderDetailBean getMyTrainOrderDetail(long orderId);

    /** 申请退款 */
    @Post("v1/teacher/train/order/{orderId}/refund")
    String applyRefund(long orderId);

    /** 补开发票 */
    @Post("v1/teacher/train/order/{orderId}/invoice")
    String SupplementInvoice(long orderId, InvoiceInfo invoiceInfo);
}
