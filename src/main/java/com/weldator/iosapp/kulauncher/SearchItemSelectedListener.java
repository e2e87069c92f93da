/*
 * Acts on a chosen search result according to its type. An app is launched, located on its page,
 * in a folder or on the dock, or has its pending flags cleared; contacts, messages and music open
 * through view intents; text goes to a web or encyclopedia search. Locating posts delayed
 * runnables that scroll or open the container and then jiggle or refresh it. Every handled type
 * ends by logging an analytics event tagged with what was opened, while unknown types return
 * without one.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

import com.weldator.iosapp.kulauncher.utilities.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.HashMap;

final class SearchItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final Home home;
	SearchItemSelectedListener(Home owner) {
	    home = owner;
	}
	
	
	@Override
    public void onItemSelected(AdapterView parent, View v, int position,
            long id) {		
	    HashMap<String, String> eventParams = new HashMap<String, String>();
	    String openedType;
	    SearchResult result = home.searchResults.getResult(position);
	    
        switch(result.type) {
        case 3:
            // A result with infoPending only has both pending flags cleared here, so the next
            // selection of the same result launches the app.
            if (result.infoPending) {
                openedType = "val_info_app";
                result.infoPending = false;
                result.locationPending = false;
            } else if (result.locationPending) {
                // touchesBlocked is set and then cleared before this call returns, so it covers
                // only the synchronous part; locatingFromSearch is left set.
                Home.locatingFromSearch = true;
                Home.touchesBlocked = true;
                SearchLayout layout = home.searchLayout;
                // An expanded search view is closed before the workspace is scrolled or the dock
                // shown.
                if (layout.expanded) {
                    home.searcherView.close();
                }
                
                // When the model has no position for the item nothing is scheduled, but the flags
                // are still reset and the event is logged.
                CellPosition cellPosition = home.model.getItemPosition((AppItem)result.target);
                if (cellPosition != null) {
                    // A negative id means no folder: a location below icons per page goes to the dock,
                    // otherwise scroll to that page.
                    if (cellPosition.id < 0) {
                        // Example: with maxIconsPerPage 20 and location 45, ScrollToAppRunnable
                        // scrolls to page 45 / 20 = 2 after 200 ms.
                        if (cellPosition.location >= home.layoutConfig.maxIconsPerPage) {
                            new Handler().postDelayed(new ScrollToAppRunnable(this, cellPosition, result), 200);
                        } else {
                            DockBar dock = home.dockBar;
                            AppItem item = (AppItem) result.target;
                            // The dock is flagged for refresh and given a DockIconState for the
                            // item, then shown; SearchShowDockRunnable refreshes it 500 ms later.
                            dock.refreshPending = true;
                            if (item != null) {
                                item.extraState = new DockIconState(dock.effectLayer, item);
                            }
                            dock.show();
                            new Handler().postDelayed(new SearchShowDockRunnable(this), 500);
                        } 
                    } else {
                        // The item lies in a folder; a negative folder location means the folder
                        // was not found, and nothing is scheduled.
                        int folderLocation = home.model.getFolderLocation(cellPosition.id);
                        if (folderLocation >= 0) {
                            // A folder beyond the first page is handled by LocateInPageRunnable
                            // after 200 ms. Otherwise the folder opens at once, and
                            // ScrollToAppFolderRunnable runs 500 ms later.
                            if (folderLocation >= home.layoutConfig.maxIconsPerPage) {
                                new Handler().postDelayed(new LocateInPageRunnable(this, folderLocation, cellPosition, result), 200);
                            } else {
                                home.folderController.openFolderAt(folderLocation, true);
                                new Handler().postDelayed(new ScrollToAppFolderRunnable(this, cellPosition, result), 500);
                            }
                        }
                    }
                }
                Home.touchesBlocked = false;
                openedType = "val_location_app";
                result.locationPending = false;
            } else {
                // A plain selection launches the app, passing -1 as its index.
                home.folderController.launchItem((AppItem)result.target, -1, false);
                openedType = "val_open_app";
            }
            break;
        case 2:
            {
                // The result's string form is appended to the contacts content URI to view that
                // contact.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath( ContactsContract.Contacts.CONTENT_URI, result.target.toString()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                home.startActivity(intent);
            }
            openedType = "val_open_contacts";
            break;
        case 5:
            {
                Uri uri = Uri.parse("file://"+result.target);   
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);   
                viewIntent.setDataAndType(uri, "audio/*");
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                home.startActivity(viewIntent);
            }
            openedType = "val_open_music";
            break;
        case 4:
            {
                // The target's string form is used as the conversation id in the message URI.
                Intent intent = new Intent("android.intent.action.VIEW", 
                        Uri.parse("content://mms-sms/conversations/"+result.target.toString()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                home.startActivity(intent);                
            }
            openedType = "val_open_message";
            break;
        case 0:
            // The query is URL-encoded as UTF-8. A failure to encode or start the activity is
            // swallowed, and the event is still logged.
            try {   
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, 
                        Uri.parse("http://www.google.com/search?ie=UTF-8&q="+URLEncoder.encode(result.target.toString(), "utf8")));
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                home.startActivity(viewIntent);
            } catch (Throwable e) {
                // ignored
            } 
            openedType = "val_open_web";
            break;
        case 1:
            try {
                String lang = home.getResources().getConfiguration().locale.getLanguage();
                String langKey = lang + "|";
                // The language code plus "|" is looked up in the list; a code not found, such as
                // "zu" (no "zu|"), falls back to "en".
                boolean found = "ar|bg|ca|cs|da|de|en|es|eo|eu|fa|fr|ko|hi|id|it|he|lt|hu|ms|nl|ja|no|pl|pt|kk|ro|ru|sk|sl|sr|fi|sv|tr|uk|vi|vo|war|zh|".contains(langKey);
                if (!found) {
                    lang = "en";
                }
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://"+lang+".wikipedia.org/wiki/Special:Search?search="+URLEncoder.encode(result.target.toString(), "utf8")));
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                home.startActivity(viewIntent);
            } catch (Throwable e) {
                // ignored
            }
            openedType = "val_open_wiki";
            break;
        // Unknown result types return here, so no analytics event is logged for them.
        default:
            return;
        }
        
        // The event carries the opened type under key_type_opened.
        if(!StringUtils.isEmpty(openedType)){
            eventParams.put("key_type_opened", openedType);
            MobclickAgent.onEvent(home, "open_from_search", eventParams);
        }
    }



	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
