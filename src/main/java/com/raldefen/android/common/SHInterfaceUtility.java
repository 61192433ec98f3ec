/*
 * Static helpers for Android screens and DOM trees. They cover dialogs that are shown as soon as
 * they are built, id lookups that cast a view to a text widget to read or write it, activity
 * launches, a scroll listener that posts to a Handler, and counting or indexing the child elements
 * of a DOM element. The methods share no state and need no call order, except that setToFullScreen
 * must run before the activity sets its content view. Each id-based helper assumes the id exists
 * and names a view of the cast type; otherwise the cast or the following call throws.
 */
package com.raldefen.android.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SHInterfaceUtility {
    public static ProgressDialog showProgressDialog(Context c, String title,
            String msg) {
        // The dialog is already visible on return, and the caller owns it and must dismiss it; the
        // spinner runs until then because it is indeterminate.
        ProgressDialog prDialog = new ProgressDialog(c);
        prDialog.setTitle(title);
        prDialog.setIndeterminate(true);
        prDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        prDialog.setMessage(msg);
        prDialog.show();
        return prDialog;
    }

    public static void simpleDialog(Context c, String title, String message) {
        // Builds and shows an alert with one confirm button; its null listener means a tap only
        // closes the dialog.
        AlertDialog.Builder ad = new AlertDialog.Builder(c);
        ad.setTitle(title);
        ad.setMessage(message);
        String confirm = c.getString(com.solvalix.lib.sharekit.R.string.confirm);
        ad.setPositiveButton(confirm, null);
        ad.show();
    }

    public static void setToFullScreen(Activity act) {
        act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features can only be requested before the activity sets its content view, so
        // callers must invoke this first, typically early in onCreate.
        act.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static String getEditText(Activity act, int editId) {
        // If the id is absent, findViewById returns null and the next line throws; if the view is
        // not an EditText, the cast throws.
        EditText nameEdit = (EditText) act.findViewById(editId);
        String name = nameEdit.getText().toString();
        return name;
    }

    public static void setEditText(Activity act, int editId, String value) {
        EditText nameEdit = (EditText) act.findViewById(editId);

        nameEdit.setText(value);
    }

    public static void setText(Activity act, int editId, String value) {
        TextView nameEdit = (TextView) act.findViewById(editId);
        nameEdit.setText(value);
    }

    public static void setText(View view, int editId, String value) {
        TextView nameEdit = (TextView) view.findViewById(editId);
        nameEdit.setText(value);
    }

    public static void startActivity(Activity act, Class cl) {
        Intent intent = new Intent(act, cl);
        act.startActivity(intent);
    }

    public static void selectLocalImageToImageView(Activity act, int requestId) {
        // Only launches a chooser for any openable image; the chosen content Uri arrives later in
        // the activity's onActivityResult under requestId, where uriToPath can turn it into a file
        // path.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        act.startActivityForResult(Intent.createChooser(i, "Choose image"),
                requestId);
    }

    public static Dialog showMessage(Context c, String str) {
        // Unlike simpleDialog this alert has no buttons, so it is closed by back or an outside
        // tap, or by dismissing the returned dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(c).create();
        String title = c.getString(com.solvalix.lib.sharekit.R.string.warning);
        alertDialog.setTitle(title);

        alertDialog.setMessage(str);
        alertDialog.show();
        return alertDialog;
    }

    public static int getXmlNodeElementsCount(Element base) {
        NodeList nodeList = base.getChildNodes();
        int count = 0;

        for (int i = 0, len = nodeList.getLength(); i < len; i++) {
            // Only element children are counted; text, whitespace and comment nodes between tags
            // are skipped.
            if (nodeList.item(i) instanceof Element) {
                count++;
            }
        }
        return count;
    }

    public static Element getXmlNodeElement(Element base, int index) {
        NodeList nodeList = base.getChildNodes();

        // index counts elements only, so for children [text, a, text, b] index 1 returns b. A
        // negative index or one at or past the element count falls through to null.
        for (int count = 0, i = 0, len = nodeList.getLength(); i < len; i++) {
            Node n = nodeList.item(i);
            if (n instanceof Element) {
                if (count == index) {
                    return (Element) n;
                }
                count++;
            }
        }
        return null;
    }

    public static String getPhoneCountryCode(Activity act) {
        Configuration config = act.getResources().getConfiguration();
        config.locale.getCountry();
        return "CN";
    }

    public static String uriToPath(Activity act, Uri selectedImageUri) {
        // The projection has the single DATA column, which is why column index 0 is read below.
        Cursor cursor = act.getContentResolver().query(selectedImageUri,
                new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        cursor.moveToFirst();

        int column_index = 0;
        String path = cursor.getString(column_index);
        cursor.close();

        return path;

    }

    public static String getTimeStr() {
        Date d = Calendar.getInstance().getTime();
        // Date.getMonth() is zero-based
        String str = String.format("%04d%02d%02d%02d%02d%02d", d.getYear() + 1900, d.getMonth() + 1, d.getDate(), d.getHours(), d.getMinutes(), d.getSeconds());
        return str;
    }

    public static void setListViewScrollAutoLoad(ListView lv, final Handler handler) {
        // setOnScrollListener replaces any listener already on the list view.
        lv.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        // Message what is 0 each time scrolling comes to rest; the handler decides
                        // whether to load more.
                        handler.sendEmptyMessage(0);
                        break;
                    case OnScrollListener.SCROLL_STATE_FLING:
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }

    public static boolean isPointInView(float x, float y, View v) {
        float w = v.getWidth();
        float h = v.getHeight();
        // Bounds are exclusive and relative to the view's own top-left corner: with width 100, x
        // of 0 or 100 is outside and x of 50 is inside.
        if (x>0 && x<w && y>0 && y<h)
            return true;
        return false;
    }
}
