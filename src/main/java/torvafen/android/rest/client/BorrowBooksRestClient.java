/*
 * Declares the REST endpoints for picture-book borrowing, returns, loss reports, replies,
 * invitations and recommendations, plus membership info and a weekly school health score. Each
 * method pairs a relative path template with an HTTP verb and a response type. Placeholders in
 * braces take their values from the parameters of the same name. getPictureBookToISBN and
 * getBorrowList share one path and differ only in how the ISBN is typed and what list type comes
 * back. Extending RestClientErrorHandling adds setRestErrorHandler, which decides whether failures
 * reach the caller as exceptions or as a null result.
 */
package torvafen.android.rest.client;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.rest.Delete;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Put;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

import torvafen.android.db.po.books.BorrowBookHistory;
import torvafen.android.db.po.books.PictureBook;
import torvafen.android.db.po.books.PictureBookReply;
import torvafen.android.db.po.books.PictureBookService;
import torvafen.android.db.po.books.PictureBookVip;
import torvafen.android.db.po.healthvalue.SchoolHealthyScoreResponse;
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor;

/**
 * Both settings apply to every method below: responses are decoded with Gson, and each request
 * passes through HttpBasicAuthenticatorInterceptor before it is sent.
 */
@Rest(converters = GsonHttpMessageConverter.class, interceptors = HttpBasicAuthenticatorInterceptor.class)
public interface BorrowBooksRestClient extends RestClientErrorHandling {

    /**
     * 学生借阅历史, 查询我的孩子的所有借阅历史
     */
    @Get("v4/book/{childId}/history?minDataId={minDataId}")
    public List<BorrowBookHistory> getBorrowHistory(long childId, long minDataId);

    /*
     * 家长信息接口
     */
    @Get("v4/book/vip/{childId}/myinfo")
    public PictureBookVip getMyChildVipInfo(long childId);

    /**
     * The only endpoint here under v1/school instead of v4/book, and the only one with no
     * placeholders, so it takes no arguments.
     */
    @Get("v1/school/healthy/thisweek")
    public SchoolHealthyScoreResponse getThisWeekHealthScore();

    /**
     * 绘本输入 ISBN 接口
     */
    @Get("v4/book/borrow?isbn={isbn}")
    public List<PictureBook> getPictureBookToISBN(long isbn);

    /**
     * 查询绘本借阅功能开通信息(经纬度)
     */
    @Get("v4/book/{schoolId}/service?latitude={latitude}&longitude={longitude}")
    public PictureBookService getBookServiceState(long schoolId, double latitude, double longitude);

    /**
     * 同学借阅历史
     */
    @Get("v4/book/{schoolId}/other/history?minDataId={minDataId}")
    public List<BorrowBookHistory> getSchoolChildrenHistory(long schoolId, long minDataId);

    /**
     * ISBN 查询绘本列表
     */
    @Get("v4/book/borrow?isbn={isbn}")
    public ArrayList<PictureBook> getBorrowList(String isbn);

    /**
     * 绘本名称查询绘本接口
     */
    @Get("v4/book/list?title={title}&offset={offset}")
    public List<PictureBook> getPictureBookListToTitle(String title, int offset);

    /**
     * 获取该校范围内所有的绘本列表
     */
    @Get("v4/book/{schoolId}/list")
    public List<PictureBook> getAllBooks(long schoolId);

    /*
     * 获取所有班级学生vip情况接口
     */
    @Get("v4/book/{classId}/vips")
    public List<PictureBookVip> getClassChildList(long classId);

    /*
     * 绘本详情接口
     */
    @Get("v4/book/{id}/detailed")
    public PictureBook getBookDetail(long id);

    /*
     * 回复列表接口
     */
    @Get("v4/book/{bookId}/reply?minDataId={minDataId}")
    public List<PictureBookReply> getBookReplys(long bookId, long minDataId);

    /**
     * 归还
     */
    @Post("v4/book/{childId}/{historyId}/return")
    public String postReturnBook(long childId, long historyId);

    /**
     * 回复点赞接口
     */
    @Post("v4/book/reply/{replyId}/like")
    public String postReplyLike(long replyId);

    /**
     * Like the other POSTs it sends no body, so historyId in the path is all it carries. It is
     * still public without the modifier, as every interface method is.
     */
    @Post("v4/book/{historyId}/losed")
    String postBookLost(long historyId);

    /**
     * 家长发送希望借阅接口
     */
    @Put("v4/book/wishborrow/{childId}/{bookId}")
    public String parentWishBorrow(long childId, long bookId);

    /*
     * 学生借阅(通过输入isbn code 的方式)
     */
    @Put("v4/book/{childId}/borrow?isbn={isbn}")
    public BorrowBookHistory putBorrowBook(long childId, String isbn);

    /**
     * 借阅(列表选择模式)
     */
    @Put("v4/book/{childId}/borrow/{bookId}")
    public BorrowBookHistory sendMyChooiceBook(long childId, long bookId);

    /*
     * 家长邀请
     */
    @Put("v4/book/invite/{childId}")
    public String sendInvite(long childId);

    /*
     * 老师推荐
     */
    @Put("v4/book/recm/{classId}/{bookId}")
    public String teacherRecmBook(long classId, long bookId);

    /*
     * 回复删除接口
     */
    @Delete("v4/book/reply/{replyId}/delete")
    public String deleteReply(long replyId);

}
