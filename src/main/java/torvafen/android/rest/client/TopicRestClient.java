/*
 * Declares the topic post endpoints as an annotated interface implemented by TopicRestClient_.
 * Every call is a POST whose placeholders are filled from same-named long parameters. Any object
 * parameter goes out as a JSON body, and the reply is read as a String.
 */
package torvafen.android.rest.client;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

import torvafen.android.db.po.topic.TopicImageText;
import torvafen.android.db.po.topic.TopicPostCreateRequest;
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor;

/**
 * 话题
 */
@Rest(converters = GsonHttpMessageConverter.class, interceptors = HttpBasicAuthenticatorInterceptor.class)
public interface TopicRestClient extends RestClientErrorHandling{

    @Post("v3/topic/post/create/{topicPostId}/picture")
    String createTopicAndText(long topicPostId, TopicImageText topicImageText);

    @Post("v3/topic/post/edit/{topicPostPictureId}/picture")
    String editTopicAndText(long topicPostPictureId, TopicImageText topicImageText);

    @Post("v3/topic/post/edit/topic_post")
    String editTopic(TopicPostCreateRequest request);

    /**
     * No request object is taken, so the id in the path is the whole request.
     */
    @Post("v3/topic/post/notify_transfer_completed/{topicPostId}")
    String notifyData(long topicPostId);
}
