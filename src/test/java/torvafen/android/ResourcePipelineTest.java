/*
 * Checks that resources resolve at test time. The string id pinned in ResourceIds.StringIds must
 * equal the id in the generated R class and format its arguments. activity_about_us must inflate
 * with a tel_to_us TextView whose text contains "400".
 */
package torvafen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void pinnedStringIdAndLayoutResolveThroughAaptResources() {
        Context context = RuntimeEnvironment.getApplication();
        // The two ids must be the same int, or the pinned constant would name a different
        // resource.
        assertEquals(torvafen.android.activity.R.string.feedback_format, ResourceIds.StringIds.feedback_format);
        // Six format arguments are passed, the fourth one an int, and only the start of the result
        // is checked.
        String text = context.getString(ResourceIds.StringIds.feedback_format, "b", "m", "15", 35, "1.0", "c");
        assertTrue(text, text.startsWith("品牌：b 型号：m"));

        // The layout is inflated with no parent, which is enough to look up its views.
        View layout = LayoutInflater.from(context).inflate(torvafen.android.activity.R.layout.activity_about_us, null);
        TextView tel = (TextView) layout.findViewById(torvafen.android.activity.R.id.tel_to_us);
        assertTrue(tel.getText().toString().contains("400"));
    }
}
