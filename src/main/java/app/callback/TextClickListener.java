/*
 * Callback that receives the clicked view and the URL string tied to it.
 */
package app.callback;

import android.view.View;

public interface TextClickListener {

    void onTextClick(View view, String url);
}
