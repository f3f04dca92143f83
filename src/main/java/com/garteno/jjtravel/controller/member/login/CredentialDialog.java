/*
 * Shows a bottom-anchored dialog with a title and a list of strings drawn by CredentialAdapter,
 * scrolled near the preselected index. A tap reports the row index to a listener and then
 * dismisses the dialog. The constructor only stores data and sets window gravity and animation;
 * onCreate inflates the layout, then initViews must run before bindData because bindData writes
 * into the views it finds.
 */
package com.garteno.jjtravel.controller.member.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.jjtravel.R;

public class CredentialDialog extends Dialog implements AdapterView.OnItemClickListener {

    private ListView listView;
    private int selectedIndex = 0;
    private TextView selectedItemView;
    private TextView titleView;
    private String title;

    Context context;
    private String[] items;
    /**
     * May be null; a tap then just closes the dialog without reporting.
     */
    private OnCredentialSelectedListener listener;


    public interface OnCredentialSelectedListener {
        void onCredentialSelected(int index);
    }


    public CredentialDialog(Context context, OnCredentialSelectedListener listener, String title, String[] names, int selectedindex) {
        super(context, R.style.pupDialogTransparent);
        this.context = context;
        this.title = title;
        this.items = names;
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.listener = listener;
        this.selectedIndex = selectedindex;
        this.getWindow().setWindowAnimations(R.style.pupDialogstyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_simply);
        initViews();
        bindData();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_dialog_simply);
        listView = (ListView) findViewById(R.id.pup_dialog_list);
        listView.setOnItemClickListener(this);
    }

    private void bindData() {
        titleView.setText(title);
        listView.setAdapter(new CredentialAdapter(context, items, selectedIndex));
        // Scrolls so the selected row sits below a couple of rows of context instead of at the
        // very top.
        listView.setSelection(getScrollPosition(selectedIndex));
    }

    /**
     * Places the selected row two rows below the top when possible: index 5 scrolls to 3, while
     * index 1 gives -1 and is clamped to 0.
     */
    private int getScrollPosition(int selectedIndex) {
        int scrollIndex = selectedIndex - 2;
        if (scrollIndex < 0) {
            scrollIndex = 0;
        }
        return scrollIndex;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
        if (listener != null) {
            listener.onCredentialSelected(i);
            // The tapped row is restyled only when a listener exists; dismiss runs either way.
            selectedItemView = (TextView) v.findViewById(android.R.id.text1);
            selectedItemView.setTextAppearance(context, R.style.blue_middle_text);
        }
        this.dismiss();
    }
}
