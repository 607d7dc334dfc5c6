/*
 * Collects push tag names in a set and converts them to the push SDK's Tag array or to one joined
 * string.
 */
package torvafen.android.modules;

import com.igexin.sdk.Tag;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import torvafen.android.libary.utils.StringUtils;

/**
 * push tag types
 */
public final class PushTags {
    public enum TagType {
        SCHOOL_USER,
    }

    /**
     * organize tags
     */
    public static final class TagSet {
        public Set<String> tags = new HashSet<String>();

        /**
         * An empty set returns null, while a set holding only empty names returns a zero-length
         * array, because those names are skipped.
         */
        public Tag[] toTagArray() {
            if (tags.size() == 0) {
                return null;
            } else {
                List<Tag> tagList = new ArrayList<Tag>();
                for (String tagName : tags) {
                    if (!StringUtils.isEmpty(tagName)) {
                        Tag tag = new Tag();
                        tag.setName(tagName);
                        tagList.add(tag);
                    }
                }

                return tagList.toArray(new Tag[0]);
            }
        }

        /**
         * Each non-empty tag is followed by ##, so a set of a and b yields a##b## or b##a##, in
         * whatever order the HashSet gives.
         */
        public String joinTags() {
            StringBuffer sb = new StringBuffer();
            for (String tag : tags) {
                if (StringUtils.isEmpty(tag)) {
                    continue;
                }
                sb.append(tag);
                sb.append("##");
            }
            return sb.toString();
        }

    }
}
