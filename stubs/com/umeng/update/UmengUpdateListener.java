// Stand-in for the Umeng self-update SDK's listener (com.umeng.update.UmengUpdateListener).
// Status codes as the app reads them: 0 has update, 1 no update, 2 no Wi-Fi, 3 time out, 4 server error.
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
