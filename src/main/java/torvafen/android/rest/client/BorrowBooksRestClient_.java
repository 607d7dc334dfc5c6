/*
 * Implements BorrowBooksRestClient over a Spring RestTemplate. Every method fills a name-to-value
 * map with its path variables and expands them into its path template. It then runs exchange with
 * the verb and response class the interface declares and returns the decoded body. The constructor
 * sets up the shared state once, a Gson-only converter list and a basic-auth interceptor, and
 * every call reuses it. A failure raised as NestedRuntimeException goes to the handler set through
 * setRestErrorHandler, after which the method returns null; with no handler set, the exception
 * propagates to the caller.
 */
package torvafen.android.rest.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import torvafen.android.db.po.books.BorrowBookHistory;
import torvafen.android.db.po.books.PictureBook;
import torvafen.android.db.po.books.PictureBookReply;
import torvafen.android.db.po.books.PictureBookService;
import torvafen.android.db.po.books.PictureBookVip;
import torvafen.android.db.po.healthvalue.SchoolHealthyScoreResponse;
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor_;
import torvafen.android.rest.client.java.util.ArrayList_PictureBook;
import torvafen.android.rest.client.java.util.List_BorrowBookHistory;
import torvafen.android.rest.client.java.util.List_PictureBook;
import torvafen.android.rest.client.java.util.List_PictureBookReply;
import torvafen.android.rest.client.java.util.List_PictureBookVip;

/**
 * Holds no per-request state. The three fields are shared by every method, so setting the error
 * handler changes how all endpoints report failures.
 */
public final class BorrowBooksRestClient_ implements BorrowBooksRestClient {
    /**
     * Prefixed to every path template by plain string concatenation. The constructor sets it
     * empty, so the URL handed to exchange is the relative template itself, e.g.
     * "v4/book/{id}/detailed".
     */
    private String rootUrl;
    /**
     * Configured once in the constructor and reused by every request.
     */
    private RestTemplate restTemplate;
    /**
     * Null until setRestErrorHandler is called; while it is null, every request method rethrows
     * failures instead of returning null.
     */
    private RestErrorHandler restErrorHandler;

    /**
     * The context is used only to obtain the authentication interceptor instance.
     */
    public BorrowBooksRestClient_(Context context) {
        rootUrl = "";
        restTemplate = new RestTemplate();
        // Clearing first drops RestTemplate's default converters, so the Gson converter added next
        // is the only one available to read any response.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // A fresh list is installed before anything is added, so the interceptor chain holds
        // exactly the one authenticator below.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        // Every request made through restTemplate passes through this interceptor before it is
        // sent.
        restTemplate.getInterceptors().add(HttpBasicAuthenticatorInterceptor_.getInstance_(context));
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        // Takes effect for calls made after this point; passing null restores rethrowing.
        this.restErrorHandler = restErrorHandler;
    }

    @Override
    public List<BorrowBookHistory> getBorrowHistory(long childId, long minDataId) {
        // This shape repeats in every request method below. It builds the variables, calls
        // exchange and returns the body. On NestedRuntimeException it either notifies the handler
        // and falls through to return null, or rethrows.
        try {
            // Keys must match the placeholder names in the template exactly; insertion order does
            // not matter because expansion looks values up by name. For childId 12 and minDataId 0
            // the path becomes v4/book/12/history?minDataId=0.
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("childId", Long.valueOf(childId));
            urlVariables.put("minDataId", Long.valueOf(minDataId));

            // A plain List.class would lose the element type, so a concrete class is passed
            // instead. Because its body is returned as List<BorrowBookHistory>,
            // List_BorrowBookHistory must be a List subtype.
            ResponseEntity<List_BorrowBookHistory> responseEntity = restTemplate.exchange(rootUrl + "v4/book/{childId}/history?minDataId={minDataId}", HttpMethod.GET, null, List_BorrowBookHistory.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                // After the handler returns, control leaves the catch and reaches return null, so
                // callers that set a handler must treat null as failure.
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        // Reached only after the handler was notified. A successful call whose response has no
        // body can also yield null, through getBody.
        return null;
    }

    @Override
    public PictureBookVip getMyChildVipInfo(long childId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("childId", Long.valueOf(childId));

            ResponseEntity<PictureBookVip> responseEntity = restTemplate.exchange(rootUrl + "v4/book/vip/{childId}/myinfo", HttpMethod.GET, null, PictureBookVip.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public SchoolHealthyScoreResponse getThisWeekHealthScore() {
        try {
            // With no placeholders, the overload without a variables map is used and the template
            // needs no expansion.
            ResponseEntity<SchoolHealthyScoreResponse> responseEntity = restTemplate.exchange(rootUrl + "v1/school/healthy/thisweek", HttpMethod.GET, null, SchoolHealthyScoreResponse.class);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public List<PictureBook> getPictureBookToISBN(long isbn) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("isbn", Long.valueOf(isbn));

            // Same path as getBorrowList, but here the ISBN travels as a long. Leading zeros are
            // lost, so 0123456789 is sent as isbn=123456789, and an ISBN ending in the check
            // character X cannot be expressed at all.
            ResponseEntity<List_PictureBook> responseEntity = restTemplate.exchange(rootUrl + "v4/book/borrow?isbn={isbn}", HttpMethod.GET, null, List_PictureBook.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public PictureBookService getBookServiceState(long schoolId, double latitude, double longitude) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            // The doubles are rendered through toString. Latitude 31.25 and longitude 121.5 for
            // school 7 give v4/book/7/service?latitude=31.25&longitude=121.5.
            urlVariables.put("longitude", Double.valueOf(longitude));
            urlVariables.put("latitude", Double.valueOf(latitude));
            urlVariables.put("schoolId", Long.valueOf(schoolId));

            ResponseEntity<PictureBookService> responseEntity = restTemplate.exchange(rootUrl + "v4/book/{schoolId}/service?latitude={latitude}&longitude={longitude}", HttpMethod.GET, null, PictureBookService.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public List<BorrowBookHistory> getSchoolChildrenHistory(long schoolId, long minDataId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("minDataId", Long.valueOf(minDataId));
            urlVariables.put("schoolId", Long.valueOf(schoolId));

            // Decoded with the same List_BorrowBookHistory class as getBorrowHistory; only the
            // path, keyed by school instead of child, differs.
            ResponseEntity<List_BorrowBookHistory> responseEntity = restTemplate.exchange(rootUrl + "v4/book/{schoolId}/other/history?minDataId={minDataId}", HttpMethod.GET, null, List_BorrowBookHistory.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public ArrayList<PictureBook> getBorrowList(String isbn) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            // The ISBN stays a String here, so leading zeros and a trailing X survive. The
            // response is read into the ArrayList-based class to match the ArrayList return type.
            urlVariables.put("isbn", isbn);

            ResponseEntity<ArrayList_PictureBook> responseEntity = restTemplate.exchange(rootUrl + "v4/book/borrow?isbn={isbn}", HttpMethod.GET, null, ArrayList_PictureBook.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public List<PictureBook> getPictureBookListToTitle(String title, int offset) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            // A title with spaces or non-ASCII characters is percent-encoded when the template is
            // expanded, so callers pass it raw. Encoding it beforehand would encode the percent
            // signs a second time.
            urlVariables.put("title", title);
            urlVariables.put("offset", Integer.valueOf(offset));

            ResponseEntity<List_PictureBook> responseEntity = restTemplate.exchange(rootUrl + "v4/book/list?title={title}&offset={offset}", HttpMethod.GET, null, List_PictureBook.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public List<PictureBook> getAllBooks(long schoolId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("schoolId", Long.valueOf(schoolId));

            // Returns the school-wide list in a single response; unlike the history and reply
            // queries, there is no minDataId cursor.
            ResponseEntity<List_PictureBook> responseEntity = restTemplate.exchange(rootUrl + "v4/book/{schoolId}/list", HttpMethod.GET, null, List_PictureBook.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public List<PictureBookVip> getClassChildList(long classId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("classId", Long.valueOf(classId));

            ResponseEntity<List_PictureBookVip> responseEntity = restTemplate.exchange(rootUrl + "v4/book/{classId}/vips", HttpMethod.GET, null, List_PictureBookVip.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public PictureBook getBookDetail(long id) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("id", Long.valueOf(id));

            // The map key is id because the placeholder is {id}. If either is renamed without the
            // other, expansion throws IllegalArgumentException, which is not a
            // NestedRuntimeException and so escapes even when a handler is set.
            ResponseEntity<PictureBook> responseEntity = restTemplate.exchange(rootUrl + "v4/book/{id}/detailed", HttpMethod.GET, null, PictureBook.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public List<PictureBookReply> getBookReplys(long bookId, long minDataId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("minDataId", Long.valueOf(minDataId));
            // For bookId 345 and minDataId 0 the path becomes v4/book/345/reply?minDataId=0.
            urlVariables.put("bookId", Long.valueOf(bookId));

            ResponseEntity<List_PictureBookReply> responseEntity = restTemplate.exchange(rootUrl + "v4/book/{bookId}/reply?minDataId={minDataId}", HttpMethod.GET, null, List_PictureBookReply.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public String postReturnBook(long childId, long historyId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("childId", Long.valueOf(childId));
            urlVariables.put("historyId", Long.valueOf(historyId));

            // The request entity is null, so the POST carries no body of its own. Apart from what
            // the interceptor adds, the server receives only the two ids in the path.
            ResponseEntity<String> responseEntity = restTemplate.exchange(rootUrl + "v4/book/{childId}/{historyId}/return", HttpMethod.POST, null, String.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public String postReplyLike(long replyId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("replyId", Long.valueOf(replyId));

            ResponseEntity<String> responseEntity = restTemplate.exchange(rootUrl + "v4/book/reply/{replyId}/like", HttpMethod.POST, null, String.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public String postBookLost(long historyId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("historyId", Long.valueOf(historyId));

            // The response is taken as a String and returned without inspection, so callers decide
            // what the body means.
            ResponseEntity<String> responseEntity = restTemplate.exchange(rootUrl + "v4/book/{historyId}/losed", HttpMethod.POST, null,
                    String.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public String parentWishBorrow(long childId, long bookId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("childId", Long.valueOf(childId));
            urlVariables.put("bookId", Long.valueOf(bookId));

            // PUT with no body; the ids appear only in the path, e.g. v4/book/wishborrow/12/345
            // for child 12 and book 345.
            ResponseEntity<String> responseEntity = restTemplate.exchange(rootUrl + "v4/book/wishborrow/{childId}/{bookId}", HttpMethod.PUT, null, String.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public BorrowBookHistory putBorrowBook(long childId, String isbn) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("childId", Long.valueOf(childId));
            urlVariables.put("isbn", isbn);

            // The result is decoded into a single BorrowBookHistory, not a list, and the isbn
            // string is expanded into the query as given.
            ResponseEntity<BorrowBookHistory> responseEntity = restTemplate.exchange(rootUrl + "v4/book/{childId}/borrow?isbn={isbn}", HttpMethod.PUT, null, BorrowBookHistory.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public BorrowBookHistory sendMyChooiceBook(long childId, long bookId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("childId", Long.valueOf(childId));
            urlVariables.put("bookId", Long.valueOf(bookId));

            // Same result type as putBorrowBook; this variant names the book by id in the path
            // instead of by ISBN in the query.
            ResponseEntity<BorrowBookHistory> responseEntity = restTemplate.exchange(rootUrl + "v4/book/{childId}/borrow/{bookId}", HttpMethod.PUT, null, BorrowBookHistory.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public String sendInvite(long childId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("childId", Long.valueOf(childId));

            // Only the child id is sent, in the path; the response String is returned as received.
            ResponseEntity<String> responseEntity = restTemplate.exchange(rootUrl + "v4/book/invite/{childId}", HttpMethod.PUT, null, String.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public String teacherRecmBook(long classId, long bookId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("classId", Long.valueOf(classId));
            urlVariables.put("bookId", Long.valueOf(bookId));

            // classId comes before bookId in the path, e.g. v4/book/recm/3/345 for class 3 and
            // book 345. Exchanging the two values would address different records without any
            // error here.
            ResponseEntity<String> responseEntity = restTemplate.exchange(rootUrl + "v4/book/recm/{classId}/{bookId}", HttpMethod.PUT, null, String.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return null;
    }

    @Override
    public String deleteReply(long replyId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("replyId", Long.valueOf(replyId));

            // The only DELETE in the class; like the writes above, it sends no body and returns
            // the response as a String.
            ResponseEntity<String> responseEntity = restTemplate.exchange(rootUrl + "v4/book/reply/{replyId}/delete", HttpMethod.DELETE, null, String.class, urlVariables);
            return responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        // Same fall-through as every method: null here means the handler has already been given
        // the failure.
        return null;
    }

}
