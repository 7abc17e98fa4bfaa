/*
 * Builds the main screen: three code-built RecyclerViews, one per tab, each fed by its own
 * InvoiceListAdapter held in a static field of InvoiceStoreFirst, InvoiceStoreSecond or
 * InvoiceStoreThird, and paged by a ViewPager whose tab labels highlight the current page. search
 * normalizes the text and gives each adapter a fresh date-ordered query from InvoiceViewModel,
 * together with a callback that stores the resulting list in the matching store. Many views and
 * the selection list are public static so code outside this class can reach them. onCreate resets
 * removeFromList and currentTab, because statics outlive an activity instance. Purchases are
 * observed once and put in a static of InvoiceListAdapter, and then all three adapters redraw.
 */
package com.nordetix.invoicegenerator.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.database.InvoiceViewModel;
import com.nordetix.invoicegenerator.model.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import app.click.ActivityClickHandler;
import app.click.MainActivityDeleteClickListener;
import app.click.MainActivityNewInvoiceClickListener;
import app.click.MainActivitySearchFocusClickListener;
import app.listener.ActivityClickListener;
import app.listener.PremiumClickListener;
import invoices.InvoiceListAdapter;
import invoices.InvoiceStoreFirst;
import invoices.InvoiceStoreSecond;
import invoices.InvoiceStoreThird;
import utils.SearchTextHelper;

// Main screen: the invoices in three tabs (all, paid, unpaid), search, selection mode and the drawer
public class MainActivity extends AppCompatActivity {

    // Positions, as strings, of the selected invoices in the current tab's store
    public static List<String> removeFromList = new ArrayList<>();
    // 0 all, 1 paid, 2 unpaid
    public static int currentTab = 0;
    public static EditText searchEditText;
    public static View newInvoiceLayout;
    public static View newPurchaseLayout;
    public static View shareRipple;
    public static View deleteRipple;
    public static View cancelRipple;
    // Visible only in selection mode
    public static View confirmRipple;
    public static TextView titleText;
    public static View bottomLayout;
    public static View tabLayout;
    public static CustomViewPager viewPager;
    public static DrawerLayout drawerLayout;

    public long lastClickTime = 0;
    public Dialog dialog;
    public TextView dialogTitleView;
    public TextView dialogMessageView;
    public InvoiceViewModel invoiceViewModel;
    /**
     * Tab labels in page order: index i matches ViewPager page i and the value of currentTab.
     */
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Resets state that a previous instance may have left in the statics.
        removeFromList = new ArrayList<>();
        currentTab = 0;
        invoiceViewModel = new ViewModelProvider(this).get(InvoiceViewModel.class);

        searchEditText = findViewById(R.id.searchEditText);
        newInvoiceLayout = findViewById(R.id.newInvoiceLayout);
        newPurchaseLayout = findViewById(R.id.newPurchaseLayout);
        shareRipple = findViewById(R.id.shareRipple);
        deleteRipple = findViewById(R.id.deleteRipple);
        cancelRipple = findViewById(R.id.cancelRipple);
        confirmRipple = findViewById(R.id.confirmRipple);
        titleText = findViewById(R.id.titleText);
        bottomLayout = findViewById(R.id.bottomLayout);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        drawerLayout = findViewById(R.id.drawerLayout);

        // Delete confirmation
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_delete_invoices, null);
        dialogTitleView = dialogView.findViewById(R.id.deleteDialogTitle);
        dialogMessageView = dialogView.findViewById(R.id.deleteDialogMessage);
        dialogView.findViewById(R.id.deleteDialogOk).setOnClickListener(new MainActivityDeleteClickListener(this, 0));
        dialogView.findViewById(R.id.deleteDialogCancel).setOnClickListener(new MainActivitySearchFocusClickListener(this, 0));
        // The inflated view is the dialog's whole content, so the OK and Cancel buttons wired just
        // above are its actions.
        dialog = new AlertDialog.Builder(this).setView(dialogView).create();

        findViewById(R.id.btnMenu).setOnClickListener(new ActivityClickListener(this, 2));
        shareRipple.setOnClickListener(new MainActivitySearchFocusClickListener(this, 1));
        // Delete removes nothing by itself; it switches the screen into selection mode.
        deleteRipple.setOnClickListener(v -> enterSelectionMode());
        cancelRipple.setOnClickListener(new MainActivityNewInvoiceClickListener(this, 0));
        confirmRipple.setOnClickListener(new ActivityClickHandler(this, 1));
        newInvoiceLayout.setOnClickListener(new MainActivityNewInvoiceClickListener(this, 1));
        newPurchaseLayout.setOnClickListener(new MainActivityDeleteClickListener(this, 1));
        findViewById(R.id.newClientLayout).setOnClickListener(new PremiumClickListener(this, 4));
        // Each drawer entry closes the drawer and then opens its screen; see openFromDrawer.
        openFromDrawer(R.id.drawerClients, ClientList.class);
        openFromDrawer(R.id.drawerProducts, ItemList.class);
        openFromDrawer(R.id.drawerReport, Report.class);
        openFromDrawer(R.id.drawerSettings, Settings.class);

        // Tab pages
        InvoiceStoreFirst.adapter = new InvoiceListAdapter(this);
        InvoiceStoreSecond.adapter = new InvoiceListAdapter(this);
        InvoiceStoreThird.adapter = new InvoiceListAdapter(this);
        // Array order sets the page order (all, paid, unpaid), matching currentTab and tabs.
        RecyclerView[] pages = {invoiceList(InvoiceStoreFirst.adapter), invoiceList(InvoiceStoreSecond.adapter), invoiceList(InvoiceStoreThird.adapter)};
        // The pages are built beforehand, so instantiateItem only attaches the same RecyclerView
        // for a position and destroyItem detaches it. That is why isViewFromObject can compare by
        // identity.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        tabs = new TextView[]{findViewById(R.id.tabAll), findViewById(R.id.tabPaid), findViewById(R.id.tabUnpaid)};
        for (int i = 0; i < tabs.length; i++) {
            // A copy of i, because the lambda needs an effectively final value.
            final int tab = i;
            tabs[i].setOnClickListener(v -> viewPager.setCurrentItem(tab));
        }
        // Both swipes and tab taps change the page, so both update currentTab and the highlight
        // here.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                showTabs();
            }
        });
        // Highlights page 0 at start, because onPageSelected does not fire for the initial page.
        showTabs();

        // Search: each tab asks the database again for the new text
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        // Runs the first query for all three tabs with empty text, so the lists fill before any
        // typing.
        search("");
        // Purchases give the rows' totals
        invoiceViewModel.getAllPurchase().observe(this, list -> {
            // Stored where all adapters read it; all three redraw because each of them may show
            // rows whose totals come from purchases.
            InvoiceListAdapter.purchases = list;
            InvoiceStoreFirst.adapter.notifyDataSetChanged();
            InvoiceStoreSecond.adapter.notifyDataSetChanged();
            InvoiceStoreThird.adapter.notifyDataSetChanged();
        });
    }

    private void search(String text) {
        // Each adapter gets the raw text, while the database gets the normalized pattern. The
        // extra argument 1 or 0 limits the paid and unpaid tabs, following the tab order.
        String pattern = SearchTextHelper.normalize(text);
        InvoiceStoreFirst.adapter.search(text, invoiceViewModel.getAllInvoiceByDate(pattern), list -> InvoiceStoreFirst.invoices = list);
        InvoiceStoreSecond.adapter.search(text, invoiceViewModel.getAllInvoiceByDate(pattern, 1), list -> InvoiceStoreSecond.invoices = list);
        InvoiceStoreThird.adapter.search(text, invoiceViewModel.getAllInvoiceByDate(pattern, 0), list -> InvoiceStoreThird.invoices = list);
    }

    private RecyclerView invoiceList(InvoiceListAdapter adapter) {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        return list;
    }

    private void openFromDrawer(int id, Class<?> screen) {
        findViewById(id).setOnClickListener(v -> {
            // The drawer is closed before the new screen starts, so it is shut when the user comes
            // back.
            drawerLayout.closeDrawers();
            startActivity(new Intent(this, screen));
        });
    }

    private void showTabs() {
        for (int i = 0; i < tabs.length; i++) {
            // 0 is fully transparent, which clears the highlight from every tab except the current
            // one.
            tabs[i].setBackgroundColor(i == currentTab ? ContextCompat.getColor(this, R.color.main_tab_selected) : 0);
        }
    }

    // Selection mode: taps select invoices; confirm asks to delete them, cancel leaves
    private void enterSelectionMode() {
        // Hides the create, share and delete actions, shows cancel and confirm, hides the bottom
        // bar and tabs, disables the pager and locks the drawer closed. This keeps the selection
        // on one tab, whose store the positions in removeFromList refer to.
        newInvoiceLayout.setVisibility(View.INVISIBLE);
        newPurchaseLayout.setVisibility(View.INVISIBLE);
        shareRipple.setVisibility(View.INVISIBLE);
        deleteRipple.setVisibility(View.INVISIBLE);
        cancelRipple.setVisibility(View.VISIBLE);
        confirmRipple.setVisibility(View.VISIBLE);
        titleText.setText(R.string.main_select_title);
        bottomLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        viewPager.setEnabled(false);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    // Leaves selection mode without deleting: the delete with nothing selected does the same reset
    public void exitSelectionMode() {
        // Order matters: the list is emptied before the listener runs, so the listener takes its
        // nothing-selected path.
        removeFromList.clear();
        new MainActivityDeleteClickListener(this, 0).onClick(null);
    }
}
