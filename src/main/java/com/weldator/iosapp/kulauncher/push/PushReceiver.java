/*
 * Keeps the device's push tags in step with the app. Once binding succeeds, it sets a channel tag
 * and a "v"-prefixed version tag, then asks for the current tag list. When that list arrives, it
 * deletes stale version tags. The two callbacks are linked only through ListTagsTask, whose reply
 * comes back through onListTags, and both treat a state of 0 as success.
 */
package com.weldator.iosapp.kulauncher.push;

import android.content.Context;

import com.push.api.tasks.DeleteTagsTask;
import com.push.api.tasks.ListTagsTask;
import com.push.api.tasks.SetTagsTask;
import com.push.api.tasks.TaskRunner;
import com.push.client.receiver.PushMessageReceiver;
import com.weldator.iosapp.kulauncher.Application;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PushReceiver extends PushMessageReceiver {
    @Override
    public final void onBind(Context context, int state) {
        if (state == 0) {
            List tags = new ArrayList();
            tags.add(Application.getChannel());
            tags.add("v" + Application.getVersionName());
            TaskRunner.execute(new SetTagsTask(context, tags), context);
            TaskRunner.execute(new ListTagsTask(context), context);
        }
    }

    @Override
    public final void onListTags(Context context, int state, List tags) {
        if (state == 0 && tags != null) {
            // Drop version tags left over from other versions; the channel tag may also start with "v"
            List oldTags = new ArrayList();
            Iterator iter = tags.iterator();
            while (iter.hasNext()) {
                String tagName = (String) iter.next();
                // Example: with version name 2.1, the tag "v2.0" is queued for deletion, while
                // "v2.1" and the channel tag are kept.
                if (tagName.startsWith("v") && !tagName.equals("v" + Application.getVersionName()) && !tagName.equals(Application.getChannel()))
                    oldTags.add(tagName);
            }
            TaskRunner.execute(new DeleteTagsTask(context, oldTags), context);
        }
    }
}
