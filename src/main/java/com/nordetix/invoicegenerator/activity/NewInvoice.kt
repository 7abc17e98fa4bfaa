/*
 * Runs the screen that creates a new invoice or edits a stored one, gathering company and bank
 * details, a client, a date, discount, tax, terms, a logo, a signature and purchase lines into
 * views, dialogs and activity fields. onCreate builds each dialog once, binds its views and hands
 * click handling to listener classes built with this activity and a number; in edit mode without
 * saved state it also fills the form from the database through LiveData. Form state survives
 * recreation through onSaveInstanceState and onRestoreInstanceState, and results from the image,
 * client and purchase pickers arrive in onActivityResult. Saving from the popup menu validates the
 * form, blocks touches, renders a thumbnail through SaveInvoiceTask, then writes image files and
 * inserts or updates the invoice via InvoiceViewModel. The chosen template, its colour and the
 * preferences live in the companion object, so every instance reads and writes the same values.
 */
package com.nordetix.invoicegenerator.activity

import observers.ClientObserver

import adapters.PurchaseAdapter
import adapters.TemplateAdapter
import adapters.InvoiceImageAdapter

import app.click.NewInvoiceClickListener
import app.click.NewInvoiceImageClickListener
import app.click.NewInvoiceFocusClickListener
import app.click.NewInvoiceDialogClickListener
import app.click.NewInvoiceViewClickListener
import app.click.NewInvoiceButtonClickListener
import app.click.NewInvoiceLayoutClickListener
import app.click.ImageHeaderListener
import app.click.PurchaseListObserver

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CalendarView
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import callbacks.CallbackInvoker
import com.balysv.materialripple.MaterialRippleLayout
import com.github.gcacace.signaturepad.views.SignaturePad
import com.nordetix.invoicegenerator.R
import com.nordetix.invoicegenerator.database.Invoice
import com.nordetix.invoicegenerator.database.InvoiceViewModel
import com.nordetix.invoicegenerator.database.Purchase
import com.nordetix.invoicegenerator.model.ColorObj
import com.nordetix.invoicegenerator.model.OpenTemplateOne
import com.nordetix.invoicegenerator.model.OpenTemplateTwo
import com.nordetix.invoicegenerator.model.TemplateObj
import com.zipoapps.permissions.MultiplePermissionsRequester
import com.zipoapps.premiumhelper.e_2

import flow.PermissionFlow
import functions.FunctionAdapter
import handlers.FlowHandler
import imaging.BitmapScaler
import premium.PremiumAction
import wrappers.ActionWrapper
import wrappers.CallbackWrapper
import wrappers.IndexedAction

import utils.EventLogger
import utils.PermissionHelper
import utils.SearchTextHelper

import ui.toast.ToastUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Deprecation warnings are suppressed for the whole class because it relies on AsyncTask,
 * onActivityResult, onBackPressed, systemUiVisibility and MediaStore.Images.Media.getBitmap. The
 * class is its own PopupMenu listener, so showMenu can pass this and onMenuItemClick receives the
 * menu taps.
 */
@Suppress("DEPRECATION")
class NewInvoice : AppCompatActivity(), PopupMenu.OnMenuItemClickListener {

    @JvmField var lastClickTime: Long = 0
    /**
     * Last day picked on the calendar, built as day-month-year without zero padding; CalendarView
     * months start at 0 and 1 is added, so day 5 in month index 2 gives "5-3-" followed by the
     * year. Saved and restored with the instance state.
     */
    var tempDate: String? = ""
    /**
     * Paid flag that selects the icon in updateMarkAsPaidIcon and is stored as 1 or 0 in
     * Invoice.isPaid; it comes from the stored invoice or from the saved bundle.
     */
    @JvmField var markAsPaid = false
    /**
     * Id of the invoice row, also used to link purchases. onCreate sets it to the generated INV_
     * id or to the saved ID, and in edit mode the loaded invoice's id replaces it when the
     * observer fires, so purchases and the update target the stored row.
     */
    var invoiceId: String? = null
    /**
     * Signature drawn or loaded from file; null makes createTemplate mark the signature absent and
     * makes the save store an empty signature name.
     */
    @JvmField var signatureBitmap: Bitmap? = null
    /**
     * Current logo: decoded from the stored file in edit mode, taken from the image-pick result
     * after scaling, or restored from JPEG bytes. Null leaves the logo name empty on save.
     */
    @JvmField var companyLogo: Bitmap? = null
    /**
     * Second logo bitmap kept through recreation; in edit mode it is decoded from the same file as
     * companyLogo, so it is a separate object rather than a shared reference.
     */
    var previousLogo: Bitmap? = null
    /**
     * Company and bank values copied from the stored invoice in edit mode and written to the
     * instance state. After recreation they hold what the text fields showed, because
     * onSaveInstanceState writes the same keys again from the fields.
     */
    var savedCompanyName: String? = ""
    var savedCompanyEmail: String? = null
    var savedCompanyPhone: String? = null
    var savedCompanyAddress: String? = ""
    var savedAccountNumber: String? = ""
    var savedAccountName: String? = ""
    var savedBankName: String? = ""
    /**
     * Client chosen for this invoice, filled from the client-picker result or from the instance
     * state. While selectedClientId is null the save stops with a toast, and only a non-null id
     * causes the five client keys to be saved.
     */
    var selectedClientId: String? = null
    var selectedClientName: String? = null
    var selectedClientPhone: String? = null
    var selectedClientEmail: String? = null
    var selectedClientAddress: String? = null
    /**
     * Internal date text, in dd-MM-yyyy form when onCreate defaults it, converted to and from the
     * displayed form through SearchTextHelper.
     */
    var selectedDate: String? = ""
    /**
     * Currency symbol from the CURRENCY preference, "$" when unset; in this class it only reaches
     * the template.
     */
    var currency: String? = null
    /**
     * File name under filesDir of the thumbnail rendered at save time. Each passed validation
     * deletes the old file, sets a new THUMBNAIL_ name and passes it to createTemplate through
     * SaveInvoiceTask; the name is then stored in Invoice.snap.
     */
    var snapshotPath: String? = ""
    /**
     * Stored invoice, non-null only once the edit-mode LiveData has delivered a row. onPostExecute
     * updates a row when it is set and inserts a new one when it is null, reusing its date and
     * file names for the update.
     */
    var invoice: Invoice? = null
    /**
     * Purchase lines for this invoice; createTemplate passes them to the template and the save
     * requires the list to be non-empty.
     */
    var purchases: List<Purchase>? = null
    /**
     * Thirty ColorObj entries added in onCreate and handed to the colour grid adapter as its
     * items.
     */
    val colorList = java.util.ArrayList<ColorObj>()
    /**
     * Request codes matched in onActivityResult: 3 for the client picker and 4 for a purchase
     * item; the image pick uses 1213.
     */
    val clientRequestCode = 3
    @JvmField val purchaseRequestCode = 4

    /**
     * Obtained through ViewModelProvider, so the same InvoiceViewModel is returned after a
     * configuration change; every read and write of invoices, clients and purchases in this class
     * goes through it.
     */
    lateinit var viewModel: InvoiceViewModel
    lateinit var purchaseAdapter: PurchaseAdapter
    lateinit var inputMethodManager: InputMethodManager
    lateinit var titleText: TextView
    lateinit var paidIcon: ImageView
    lateinit var logoImage: ImageView
    lateinit var progressOverlay: RelativeLayout
    lateinit var invoiceNumberField: EditText
    lateinit var discountField: EditText
    lateinit var taxField: EditText
    lateinit var termsField: EditText
    lateinit var companyNameField: EditText
    lateinit var companyEmailField: EditText
    lateinit var companyPhoneField: EditText
    lateinit var companyAddressField: EditText
    lateinit var accountNameField: EditText
    lateinit var bankNameField: EditText
    lateinit var accountNumberField: EditText
    lateinit var signatureImage: ImageView
    /**
     * These four buttons and logoImage are looked up in the company dialog's layout, not the
     * activity's own layout, so they exist only after companyView is inflated in onCreate.
     */
    lateinit var clientButton: MaterialRippleLayout
    lateinit var photoButton: MaterialRippleLayout
    lateinit var removeButton: MaterialRippleLayout
    lateinit var itemButton: MaterialRippleLayout
    lateinit var detailsLayout: RelativeLayout
    lateinit var itemsRecycler: RecyclerView
    lateinit var dateCalendar: CalendarView
    lateinit var dateText: TextView
    lateinit var clientDialogTitle: TextView
    lateinit var signatureTitle: TextView
    lateinit var signatureClearButton: MaterialRippleLayout
    lateinit var signatureSaveButton: MaterialRippleLayout
    lateinit var signatureUndoButton: MaterialRippleLayout
    lateinit var signatureDoneButton: MaterialRippleLayout
    lateinit var signaturePad: SignaturePad
    /**
     * Each dialog is a builder, an inflated view and the created AlertDialog, all made once in
     * onCreate; the views keep their contents between shows.
     */
    lateinit var clientDialogBuilder: AlertDialog.Builder
    lateinit var clientDialog: AlertDialog
    lateinit var clientView: View
    lateinit var companyDialogBuilder: AlertDialog.Builder
    lateinit var companyDialog: AlertDialog
    lateinit var companyView: View
    lateinit var dateDialogBuilder: AlertDialog.Builder
    lateinit var dateDialog: AlertDialog
    lateinit var dateView: View
    lateinit var signatureDialogBuilder: AlertDialog.Builder
    lateinit var signatureDialog: AlertDialog
    lateinit var signatureView: View
    lateinit var colorDialogBuilder: AlertDialog.Builder
    lateinit var colorDialog: AlertDialog
    lateinit var colorPickerView: View
    lateinit var colorRecycler: RecyclerView
    lateinit var templateDialogBuilder: AlertDialog.Builder
    lateinit var templateDialog: AlertDialog
    lateinit var templateView: View
    lateinit var templateRecycler: RecyclerView
    lateinit var summaryText: TextView
    /**
     * Holds the permission requester configured in onCreate with the SDK-specific permission list.
     */
    lateinit var permissionHelper: PermissionHelper

    /**
     * Order matters here: the permission requester and window colours come first, then edit-mode
     * loading starts, then the dialogs are built and their fields bound, and last the date,
     * invoice number, id and purchase observer are set. The LiveData callbacks run only once the
     * activity is started, so they can use fields bound later in this method.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.new_invoice_layout)

        // Picks the media permissions by API level: READ_MEDIA_IMAGES from API 33,
        // READ_EXTERNAL_STORAGE alone from API 30 to 32, and both write and read storage
        // permissions below 30.
        val requiredPerms: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf("android.permission.READ_MEDIA_IMAGES")
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            arrayOf("android.permission.READ_EXTERNAL_STORAGE")
        } else {
            arrayOf(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            )
        }
        // Wire the permission requester's result callbacks
        val permissionFlow = PermissionFlow(this)
        val helper = PermissionHelper()
        val requester = MultiplePermissionsRequester(this, requiredPerms)
        val callbackInvoker = CallbackInvoker(permissionFlow, 6)
        requester.f = FunctionAdapter(callbackInvoker, 8)
        val flowHandler = FlowHandler(permissionFlow, 8)
        requester.g = CallbackWrapper(flowHandler)
        // After an earlier denial the rationale step asks again.
        requester.h = ActionWrapper { it.d() }
        requester.i = IndexedAction(3)
        helper.requester = requester
        permissionHelper = helper

        findViewById<View>(R.id.invoiceBackButton).setOnClickListener(NewInvoiceViewClickListener(this,  0))
        titleText = findViewById(R.id.invoiceTitle)
        progressOverlay = findViewById(R.id.invoiceProgressOverlay)

        // This block and the navigation bar colour below are skipped below API 23, where these
        // window settings are not set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light status bar flag gives dark icons, so the icons stay visible on white.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.WHITE
        }
        // 0..29 is inclusive, so thirty placeholder entries are added; the five-column colour grid
        // then shows six rows.
        for (i in 0..29) {
            colorList.add(ColorObj())
        }

        // The preferences sit in the companion object, so every instance shares them.
        preferences = getSharedPreferences("com.nordetix.invoicegenerator.invoicesharedprefs", Context.MODE_PRIVATE)
        // A missing CURRENCY falls back to "$"; the value is read once per creation, so a changed
        // preference shows on the next screen.
        currency = preferences.getString("CURRENCY", "$")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // NAVBAR true gives a white navigation bar; false or absent gives a black one.
            if (preferences.getBoolean("NAVBAR", false))
                window.navigationBarColor = Color.WHITE
             else
                window.navigationBarColor = Color.BLACK
        }

        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        viewModel = ViewModelProvider(this).get(InvoiceViewModel::class.java)
        // Edit mode applies when the INVOICE_ID extra is longer than one character. With no saved
        // state the form is filled from the database; after recreation the bundle fills it, and
        // only the stored invoice is loaded again. The extras and that string must be non-null,
        // or the !! throws.
        if (intent.extras!!.getString("INVOICE_ID")!!.length > 1 && bundle == null) {
            titleText.text = resources.getString(R.string.title_edit_invoice)
            // LiveData delivers only while the activity is at least started, so this callback runs
            // after onCreate has bound companyNameField, dateText and the other views it writes
            // to. A list with no rows leaves invoice null and the form keeps its defaults.
            viewModel.getInvoiceById(intent.extras!!.getString("INVOICE_ID")).observe(this) { invoiceList ->
                if (invoiceList.size > 0)
                    invoice = invoiceList[0]

                invoice?.let {
                    companyNameField.setText(it.companyName)
                    companyPhoneField.setText(it.phoneNumber)
                    companyEmailField.setText(it.email)
                    companyAddressField.setText(it.companyAddress)
                    accountNumberField.setText(it.accountNumber)
                    accountNameField.setText(it.accountName)
                    bankNameField.setText(it.bankName)
                    savedCompanyName = it.companyName
                    savedCompanyEmail = it.email
                    savedCompanyPhone = it.phoneNumber
                    savedCompanyAddress = it.companyAddress
                    savedAccountNumber = it.accountNumber
                    savedAccountName = it.accountName
                    savedBankName = it.bankName
                    // The stored display date is turned back into the internal form and then into
                    // display text again, so selectedDate and dateText agree.
                    selectedDate = SearchTextHelper.fromDisplayDate(this, it.dateVisible)
                    dateText.setText(SearchTextHelper.toDisplayDate(this, selectedDate))
                    val clientId = it.clientId
                    // The client row is looked up by the stored id and passed to ClientObserver,
                    // which receives this activity.
                    viewModel.getClientById(clientId)
                        .observe(this, ClientObserver(this))
                    invoiceNumberField.setText(it.invoiceNumber)
                    val discount = it.discount
                    // Two decimals in the default locale: 7.5 is shown as "7.50", or "7,50" where
                    // the comma is the decimal mark, which the save and createTemplate accept
                    // because they replace the comma with a dot before parsing.
                    discountField.setText(String.format("%.2f", discount))
                    val tax = it.tax
                    taxField.setText(String.format("%.2f", tax))
                    termsField.setText(it.terms)
                    // isPaid is kept as an int; only 1 counts as paid, so any other stored value
                    // shows the unpaid icon.
                    markAsPaid = it.isPaid == 1
                    updateMarkAsPaidIcon()
                    invoiceId = it.id
                    // Purchases are observed for the stored id only after invoiceId is set to it,
                    // because the observer at the end of onCreate is skipped in this case.
                    viewModel.getPurchaseByInvoiceId(invoiceId)
                        .observe(this, PurchaseListObserver(this))
                    // An empty file name means no image; otherwise the file is read from filesDir,
                    // where onPostExecute writes it under the same name.
                    if (it.signature.length >= 1) {
                        signatureBitmap =
                            BitmapFactory.decodeFile(filesDir.toString() + File.separator + it.signature)
                    }
                    if (it.logo.length >= 1) {
                        // The logo file is decoded twice so companyLogo and previousLogo are
                        // separate bitmaps.
                        companyLogo =
                            BitmapFactory.decodeFile(filesDir.toString() + File.separator + it.logo)
                        previousLogo =
                            BitmapFactory.decodeFile(filesDir.toString() + File.separator + it.logo)
                    }
                    snapshotPath = it.snap
                    // These write the companion fields, so the loaded template and colour also
                    // become the defaults for any later instance in the same process.
                    selectedTemplateColor = it.color
                    selectedTemplate = it.template
                }
            }
        } else if (intent.extras!!.getString("INVOICE_ID")!!.length > 1) {
            // A save still updates the stored invoice, keeping its creation stamp and file names.
            titleText.text = resources.getString(R.string.title_edit_invoice)
            viewModel.getInvoiceById(intent.extras!!.getString("INVOICE_ID")).observe(this) { invoiceList ->
                if (invoiceList.size > 0)
                    invoice = invoiceList[0]
            }
        }

        // Read here so updateMarkAsPaidIcon below shows the saved state; onRestoreInstanceState
        // reads the same key again later.
        if (bundle != null) {
            markAsPaid = bundle.getBoolean("MARK_AS_PAID", false)
        }

        paidIcon = findViewById(R.id.invoiceMarkAsPaidImagePaid)
        updateMarkAsPaidIcon()
        itemsRecycler = findViewById(R.id.invoiceItemsList)
        // The adapter gets this activity and the view model directly; a one-column grid lays the
        // purchases out as a vertical list.
        purchaseAdapter = PurchaseAdapter()
        purchaseAdapter.activity = this
        purchaseAdapter.viewModel = viewModel
        itemsRecycler.adapter = purchaseAdapter
        itemsRecycler.layoutManager = GridLayoutManager(this, 1)
        // Not cancelable, so back and outside taps leave it open; the client, signature and date
        // dialogs are built the same way, while the template and colour dialogs can be cancelled.
        companyDialogBuilder = AlertDialog.Builder(this)
        companyView = layoutInflater.inflate(R.layout.layout_company_dialog, null)
        companyDialogBuilder.setView(companyView)
        companyDialogBuilder.setCancelable(false)
        companyDialog = companyDialogBuilder.create()

        // Each view gets a listener built from this activity and a small number; which action runs
        // for each class and number is defined in those listener classes, and the same number
        // appears in several classes.
        companyView.findViewById<View>(R.id.companyDone)
            .setOnClickListener(NewInvoiceImageClickListener(this,  2))
        companyView.findViewById<View>(R.id.companyUndo)
            .setOnClickListener(NewInvoiceImageClickListener(this,  3))
        companyView.findViewById<View>(R.id.companyUndoEdit)
            .setOnClickListener(NewInvoiceFocusClickListener(this, 3))
        companyView.findViewById<View>(R.id.companyUndoTextView)
            .setOnClickListener(NewInvoiceDialogClickListener(this, 3))
        companyView.findViewById<View>(R.id.companyDoneTextView)
            .setOnClickListener(NewInvoiceViewClickListener(this, 3))
        companyView.findViewById<View>(R.id.companyAddPhotoImage)
            .setOnClickListener(NewInvoiceButtonClickListener(this, 3))
        companyView.findViewById<View>(R.id.companyAddPhotoTextView)
            .setOnClickListener(NewInvoiceLayoutClickListener(this, 3))
        companyView.findViewById<View>(R.id.companyAddTextView)
            .setOnClickListener(NewInvoiceClickListener(this, 4))
        companyView.findViewById<View>(R.id.companyAddImage)
            .setOnClickListener(NewInvoiceDialogClickListener(this, 4))
        companyView.findViewById<View>(R.id.companyButtonSignature)
            .setOnClickListener(NewInvoiceViewClickListener(this, 4))
        companyView.findViewById<View>(R.id.companyButtonPhoto)
            .setOnClickListener(NewInvoiceButtonClickListener(this, 4))
        companyView.findViewById<View>(R.id.companyButtonClient)
            .setOnClickListener(NewInvoiceLayoutClickListener(this, 4))
        companyView.findViewById<View>(R.id.companyUpdateDetails)
            .setOnClickListener(NewInvoiceClickListener(this, 5))
        // The company and bank fields live inside the company dialog, so their text is kept while
        // the dialog is hidden, and both the save and createTemplate read them from there.
        companyNameField = companyView.findViewById(R.id.companyName)
        companyPhoneField = companyView.findViewById(R.id.companyPhone)
        companyEmailField = companyView.findViewById(R.id.companyEmail)
        companyAddressField = companyView.findViewById(R.id.companyAddress)
        accountNumberField = companyView.findViewById(R.id.companyAccountNumber)
        accountNameField = companyView.findViewById(R.id.companyAccountName)
        bankNameField = companyView.findViewById(R.id.companyBankName)
        val signatureLayout: RelativeLayout = companyView.findViewById(R.id.companySignatureImage)
        summaryText = companyView.findViewById(R.id.companySummaryText)
        detailsLayout = companyView.findViewById(R.id.companySignatureField)
        clientButton = companyView.findViewById(R.id.companyButtonClient)
        photoButton = companyView.findViewById(R.id.companyButtonPhoto)
        itemButton = companyView.findViewById(R.id.companyButtonSignature)
        logoImage = companyView.findViewById(R.id.companyLogoImage)
        removeButton = companyView.findViewById(R.id.companyUpdateDetails)
        summaryText = companyView.findViewById(R.id.companySummaryText)
        clientDialogBuilder = AlertDialog.Builder(this)
        clientView = layoutInflater.inflate(R.layout.layout_client_dialog, null)
        clientDialogBuilder.setView(clientView)
        clientDialogBuilder.setCancelable(false)
        clientDialog = clientDialogBuilder.create()
        clientDialogTitle = clientView.findViewById(R.id.clientDialogTitle)
        // The client dialog has its own view with the companyButtonSignature id, wired separately
        // from the one in the company dialog.
        clientView.findViewById<View>(R.id.companyButtonSignature)
            .setOnClickListener(NewInvoiceImageClickListener(this, 4))
        signatureDialogBuilder = AlertDialog.Builder(this)
        signatureView = layoutInflater.inflate(R.layout.layout_signature_pad, null)
        signatureDialogBuilder.setView(signatureView)
        signatureDialogBuilder.setCancelable(false)
        signatureDialog = signatureDialogBuilder.create()
        signatureTitle = signatureView.findViewById(R.id.textSignatureTitle)
        signatureClearButton = signatureView.findViewById(R.id.signatureClear)
        signatureImage = signatureView.findViewById(R.id.signatureImage)
        signaturePad = signatureView.findViewById(R.id.signaturePad)
        signatureSaveButton = signatureView.findViewById(R.id.signatureSave)
        signatureUndoButton = signatureView.findViewById(R.id.signatureUndo)
        signatureDoneButton = signatureView.findViewById(R.id.signatureDone)
        signatureClearButton.setOnClickListener(NewInvoiceClickListener(this, 0))
        signatureSaveButton.setOnClickListener(NewInvoiceImageClickListener(this, 0))
        signatureUndoButton.setOnClickListener(NewInvoiceFocusClickListener(this, 0))
        signatureDoneButton.setOnClickListener(NewInvoiceDialogClickListener(this, 0))
        templateDialogBuilder = AlertDialog.Builder(this)
        templateView = layoutInflater.inflate(R.layout.layout_template_list, null)
        templateDialogBuilder.setView(templateView)
        templateDialogBuilder.setCancelable(true)
        templateDialog = templateDialogBuilder.create()
        templateRecycler = templateView.findViewById(R.id.templateList)
        val templateAdapter = TemplateAdapter()
        templateAdapter.activity = this
        templateAdapter.imageResources = resources.obtainTypedArray(R.array.color_array)
        templateRecycler.adapter = templateAdapter
        templateRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        colorDialogBuilder = AlertDialog.Builder(this)
        colorPickerView = layoutInflater.inflate(R.layout.layout_color_list, null)
        colorDialogBuilder.setView(colorPickerView)
        colorDialogBuilder.setCancelable(true)
        colorDialog = colorDialogBuilder.create()
        colorRecycler = colorPickerView.findViewById(R.id.colorList)
        val invoiceImageAdapter = InvoiceImageAdapter()
        invoiceImageAdapter.activity = this
        invoiceImageAdapter.items = colorList
        invoiceImageAdapter.imageResources = resources.obtainTypedArray(R.array.template_images)
        colorRecycler.adapter = invoiceImageAdapter
        colorRecycler.layoutManager = GridLayoutManager(this, 5)
        dateDialogBuilder = AlertDialog.Builder(this)
        dateView = layoutInflater.inflate(R.layout.layout_calendar_picker, null)
        dateDialogBuilder.setView(dateView)
        dateDialogBuilder.setCancelable(false)
        dateDialog = dateDialogBuilder.create()

        dateView.findViewById<View>(R.id.calendar_cancel)
            .setOnClickListener(NewInvoiceButtonClickListener(this, 0))
        dateView.findViewById<View>(R.id.calendar_done)
            .setOnClickListener(NewInvoiceLayoutClickListener(this, 0))
        dateCalendar = dateView.findViewById(R.id.newInvoiceDate)
        dateText = findViewById(R.id.internalInvoiceDate)
        // The default is today in dd-MM-yyyy with zero padding and the default locale. In edit
        // mode without saved state this runs before the invoice loads, so today is shown first and
        // replaced when the observer fills selectedDate; after recreation onRestoreInstanceState
        // overwrites it.
        var date = SimpleDateFormat("dd-MM-yyyy")
        if (selectedDate == "")
            selectedDate = date.format(Calendar.getInstance().time)

        dateText.text = SearchTextHelper.toDisplayDate(this, selectedDate)
        // Only tempDate changes while the calendar is moved; selectedDate and dateText are left as
        // they are here.
        dateCalendar.setOnDateChangeListener { _: CalendarView, year: Int, month: Int, dayOfMonth: Int ->
            tempDate = "$dayOfMonth-${month + 1}-$year"
        }
        invoiceNumberField = findViewById(R.id.invoiceNumber)
        discountField = findViewById(R.id.invoiceDiscountField)
        taxField = findViewById(R.id.invoiceVatField)
        termsField = findViewById(R.id.invoiceBlnField)
        // Second-resolution stamp: "INV_" followed by 14 digits for year, month, day, hour, minute
        // and second. It serves as the default invoice number and as the id of a new invoice, so
        // two screens opened within the same second get the same value.
        val newInvoiceId = "INV_" + SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().time)
        // Only an empty field gets the generated number; a saved number is put back later by
        // onRestoreInstanceState, and in edit mode the loaded invoice's number replaces it.
        if (invoiceNumberField.text.toString().isEmpty())
            invoiceNumberField.setText(newInvoiceId)

        // Reusing the saved ID after recreation keeps the purchases already inserted under it
        // attached to this invoice.
        if (bundle != null)
            invoiceId = bundle.getString("ID")
         else
            invoiceId = newInvoiceId

        // An invoice being edited shows the purchases of its stored id, observed once it loads.
        if (bundle != null || intent.extras!!.getString("INVOICE_ID")!!.length <= 1)
            viewModel.getPurchaseByInvoiceId(invoiceId).observe(this, PurchaseListObserver(this))
        findViewById<View>(R.id.invoiceButtonSave).setOnClickListener(NewInvoiceClickListener(this, 1))
        findViewById<View>(R.id.invoiceAddPhotoImage).setOnClickListener(NewInvoiceImageClickListener(this, 1))
        findViewById<View>(R.id.invoiceUndo).setOnClickListener(NewInvoiceFocusClickListener(this, 1))
        findViewById<View>(R.id.invoiceAddImage).setOnClickListener(NewInvoiceDialogClickListener(this, 1))
        findViewById<View>(R.id.invoiceAddPhotoTextView).setOnClickListener(NewInvoiceViewClickListener(this, 1))
        findViewById<View>(R.id.invoiceUndoTextView).setOnClickListener(NewInvoiceButtonClickListener(this, 1))
        findViewById<View>(R.id.invoiceDoneTextView).setOnClickListener(NewInvoiceLayoutClickListener(this, 1))
        findViewById<View>(R.id.invoiceCalendar).setOnClickListener(NewInvoiceClickListener(this, 2))
        findViewById<View>(R.id.invoiceDateButton).setOnClickListener(NewInvoiceFocusClickListener(this, 2))
        findViewById<View>(R.id.calendarDone).setOnClickListener(NewInvoiceDialogClickListener(this, 2))
        findViewById<View>(R.id.calendarButtonImage).setOnClickListener(NewInvoiceViewClickListener(this, 2))
        findViewById<View>(R.id.calendarCancel).setOnClickListener(NewInvoiceButtonClickListener(this, 2))
        findViewById<View>(R.id.calendarButtonTextView).setOnClickListener(NewInvoiceLayoutClickListener(this, 2))
        findViewById<View>(R.id.internalInvoiceCalendar).setOnClickListener(NewInvoiceClickListener(this,  3))
    }

    /**
     * Shows ic_paid_color when paid and ic_paid_red_small otherwise; onCreate calls it after
     * reading the bundle and again after the stored invoice loads.
     */
    fun updateMarkAsPaidIcon() {
        if (markAsPaid) {
            paidIcon.setBackgroundResource(R.drawable.ic_paid_color)
        } else {
            paidIcon.setBackgroundResource(R.drawable.ic_paid_red_small)
        }
    }

    /**
     * Runs after onStart and only when there is saved state, so the values here override what
     * onCreate wrote. Missing client keys give null, which keeps the save blocked until a client
     * is picked again.
     */
    override fun onRestoreInstanceState(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
        // Bitmaps come back from JPEG bytes, so transparency in the logo or signature is not kept
        // across recreation.
        if (bundle.getByteArray("COMPANY_LOGO") != null) {
            val logoBytes = bundle.getByteArray("COMPANY_LOGO")
            companyLogo = BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes!!.size)
        }
        if (bundle.getByteArray("SIGNATURE") != null) {
            val signatureBytes = bundle.getByteArray("SIGNATURE")
            signatureBitmap = BitmapFactory.decodeByteArray(signatureBytes, 0, signatureBytes!!.size)
        }
        if (bundle.getByteArray("PREV_COMPANY_LOGO") != null) {
            val previousLogoBytes = bundle.getByteArray("PREV_COMPANY_LOGO")
            previousLogo = BitmapFactory.decodeByteArray(previousLogoBytes, 0, previousLogoBytes!!.size)
        }
        savedCompanyName = bundle.getString("COMPANY_NAME")
        savedCompanyPhone = bundle.getString("COMPANY_PHONE_NUMBER")
        savedCompanyEmail = bundle.getString("COMPANY_EMAIL")
        savedCompanyAddress = bundle.getString("COMPANY_ADDRESS")
        savedAccountNumber = bundle.getString("COMPANY_ACCOUNT_NUMBER")
        savedAccountName = bundle.getString("COMPANY_ACCOUNT_NAME")
        savedBankName = bundle.getString("COMPANY_BANK_NAME")
        selectedClientId = bundle.getString("SELECTED_CLIENT_ID", null)
        selectedClientName = bundle.getString("SELECTED_CLIENT_NAME", null)
        selectedClientAddress = bundle.getString("SELECTED_CLIENT_ADDRESS", null)
        selectedClientEmail = bundle.getString("SELECTED_CLIENT_EMAIL", null)
        selectedClientPhone = bundle.getString("SELECTED_CLIENT_PHONE", null)
        selectedDate = bundle.getString("SELECTED_DATE")
        tempDate = bundle.getString("TEMP_DATE")
        dateText.text = SearchTextHelper.toDisplayDate(this, selectedDate)
        markAsPaid = bundle.getBoolean("MARK_AS_PAID")
        invoiceNumberField.setText(bundle.getString("INVOICE_NUMBER"))
        discountField.setText(bundle.getString("DISCOUNT"))
        taxField.setText(bundle.getString("TAX"))
        termsField.setText(bundle.getString("TERMS"))
        companyNameField.setText(bundle.getString("COMPANY_NAME"))
        companyPhoneField.setText(bundle.getString("COMPANY_PHONE_NUMBER"))
        companyEmailField.setText(bundle.getString("COMPANY_EMAIL"))
        companyAddressField.setText(bundle.getString("COMPANY_ADDRESS"))
        accountNumberField.setText(bundle.getString("COMPANY_ACCOUNT_NUMBER"))
        accountNameField.setText(bundle.getString("COMPANY_ACCOUNT_NAME"))
        bankNameField.setText(bundle.getString("COMPANY_BANK_NAME"))
        // These write the companion fields, so restoring one screen also changes the template
        // defaults shared with other instances.
        selectedTemplate = bundle.getInt("SELECTED_TEMPLATE")
        selectedTemplateColor = bundle.getInt("SELECTED_TEMPLATE_COLOR")
        snapshotPath = bundle.getString("SNAP")
        bundle.clear()
    }

    /**
     * super stores the view hierarchy state first and bundle.clear() then removes it, so the text
     * fields come back only through the keys written below.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.clear()
        if (companyLogo != null) {
            val logoStream = ByteArrayOutputStream()
            // JPEG at quality 100; the bytes are decoded again in onRestoreInstanceState.
            companyLogo!!.compress(Bitmap.CompressFormat.JPEG, 100, logoStream)
            bundle.putByteArray("COMPANY_LOGO", logoStream.toByteArray())
        }
        if (signatureBitmap != null) {
            val signatureStream = ByteArrayOutputStream()
            signatureBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, signatureStream)
            bundle.putByteArray("SIGNATURE", signatureStream.toByteArray())
        }
        if (previousLogo != null) {
            val previousLogoStream = ByteArrayOutputStream()
            previousLogo!!.compress(Bitmap.CompressFormat.JPEG, 100, previousLogoStream)
            bundle.putByteArray("PREV_COMPANY_LOGO", previousLogoStream.toByteArray())
        }
        // COMPANY_NAME and the other six company keys are written here from the saved copies and
        // again further down from the text fields; the later puts replace these values.
        bundle.putString("COMPANY_NAME", savedCompanyName)
        bundle.putString("COMPANY_PHONE_NUMBER", savedCompanyPhone)
        bundle.putString("COMPANY_EMAIL", savedCompanyEmail)
        bundle.putString("COMPANY_ADDRESS", savedCompanyAddress)
        bundle.putString("COMPANY_ACCOUNT_NUMBER", savedAccountNumber)
        bundle.putString("COMPANY_ACCOUNT_NAME", savedAccountName)
        bundle.putString("COMPANY_BANK_NAME", savedBankName)
        // Client keys are written only when a client is chosen; otherwise onRestoreInstanceState
        // reads null for all five.
        if (selectedClientId != null) {
            bundle.putString("SELECTED_CLIENT_ID", selectedClientId)
            bundle.putString("SELECTED_CLIENT_NAME", selectedClientName)
            bundle.putString("SELECTED_CLIENT_ADDRESS", selectedClientAddress)
            bundle.putString("SELECTED_CLIENT_EMAIL", selectedClientEmail)
            bundle.putString("SELECTED_CLIENT_PHONE", selectedClientPhone)
        }
        bundle.putString("SELECTED_DATE", selectedDate)
        bundle.putString("TEMP_DATE", tempDate)
        bundle.putBoolean("MARK_AS_PAID", markAsPaid)
        bundle.putString("INVOICE_NUMBER", invoiceNumberField.text.toString())
        bundle.putString("DISCOUNT", discountField.text.toString())
        bundle.putString("TAX", taxField.text.toString())
        bundle.putString("TERMS", termsField.text.toString())
        // ID keeps the invoice id; it is read back in onCreate, not in onRestoreInstanceState.
        bundle.putString("ID", invoiceId)
        bundle.putString("COMPANY_NAME", companyNameField.text.toString())
        bundle.putString("COMPANY_PHONE_NUMBER", companyPhoneField.text.toString())
        bundle.putString("COMPANY_EMAIL", companyEmailField.text.toString())
        bundle.putString("COMPANY_ADDRESS", companyAddressField.text.toString())
        bundle.putString("COMPANY_ACCOUNT_NUMBER", accountNumberField.text.toString())
        bundle.putString("COMPANY_ACCOUNT_NAME", accountNameField.text.toString())
        bundle.putString("COMPANY_BANK_NAME", bankNameField.text.toString())
        // The companion template values go into the bundle so onRestoreInstanceState can put them
        // back.
        bundle.putInt("SELECTED_TEMPLATE", selectedTemplate)
        bundle.putInt("SELECTED_TEMPLATE_COLOR", selectedTemplateColor)
        bundle.putString("SNAP", snapshotPath)
    }

    /**
     * Same cleanup as onBackPressed: unsaved purchases are deleted and reset through the view
     * model before the screen closes without saving.
     */
    fun btnBackClick(view: View) {
        viewModel.deleteUnsavedPurchase()
        viewModel.resetPurchase()
        finish()
    }

    /**
     * Renders the chosen template with show true and an empty name, for viewing the invoice before
     * it is saved.
     */
    fun btnViewInvoiceClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore repeated taps within 100 ms
        if (currentTimeMillis - lastClickTime < 100) {
            return
        }
        createTemplate(true, "")
        // lastClickTime is updated whichever template is chosen.
        lastClickTime = currentTimeMillis
    }

    /**
     * Builds the chosen template from the form: shown as a PDF, or with show false saved as the
     * thumbnail name.
     */
    fun createTemplate(show: Boolean, name: String) {
        val templateObj = TemplateObj(selectedTemplateColor)
        // The logo and signature are rewritten on each call to the fixed files logo.jpg and
        // signature.jpg in filesDir; a null bitmap only clears the matching flag and leaves any
        // earlier file in place.
        if (companyLogo == null) {
            templateObj.hasLogo = false
        } else {
            templateObj.hasLogo = true
            saveBitmapAsPng(companyLogo!!, File(filesDir, "logo.jpg"))
        }
        if (signatureBitmap == null) {
            templateObj.hasSignature = false
        } else {
            templateObj.hasSignature = true
            val image =
                BitmapScaler.from(signatureBitmap)
            // The signature is scaled to 70 % of its width and 50 % of its height, truncated by
            // toInt: 333 by 150 pixels becomes 233 by 75.
            image.scale((signatureBitmap!!.width * 0.7).toInt(), (signatureBitmap!!.height * 0.5).toInt())
            saveBitmapAsJpeg(image.toBitmap(), File(filesDir, "signature.jpg"))
        }
        templateObj.companyName = companyNameField.text.toString()
        // Only the client name falls back to an empty string; address, email and phone are passed
        // as they are and may be null.
        templateObj.clientName = if (selectedClientName == null) "" else selectedClientName
        templateObj.companyAddress = companyAddressField.text.toString()
        templateObj.companyPhone = companyPhoneField.text.toString()
        templateObj.companyEmail = companyEmailField.text.toString()
        templateObj.invoiceNumber = invoiceNumberField.text.toString()
        templateObj.clientAddress = selectedClientAddress
        templateObj.clientEmail = selectedClientEmail
        templateObj.clientPhone = selectedClientPhone
        templateObj.date = selectedDate
        templateObj.purchaseList = purchases
        templateObj.currency = currency
        templateObj.discount =
            if (discountField.text.toString().isEmpty()) 0.0 else discountField.text.toString().replace(",", ".").toDouble()
        templateObj.tax = if (taxField.text.toString().isEmpty()) 0.0 else taxField.text.toString().replace(",", ".").toDouble()
        // Each flag is true when its field has text, and the matching value is copied below.
        templateObj.setACName(!accountNameField.text.toString().isEmpty())
        templateObj.setACNumber(!accountNumberField.text.toString().isEmpty())
        templateObj.setBKName(!bankNameField.text.toString().isEmpty())
        templateObj.setBLNTerms(!termsField.text.toString().isEmpty())
        templateObj.accountNumber = accountNumberField.text.toString()
        templateObj.accountName = accountNameField.text.toString()
        templateObj.bankName = bankNameField.text.toString()
        templateObj.terms = termsField.text.toString()
        // Only templates 0 and 1 build a PDF. Any other value does nothing.
        when (selectedTemplate) {
            0 -> {
                OpenTemplateOne(this, templateObj, show, name).createTemplate()
            }
            1 -> {
                OpenTemplateTwo(this, templateObj, show, name).createTemplate()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 1213 is the image-pick request. A null intent or null data leaves the logo unchanged.
        if (requestCode == 1213 && resultCode == RESULT_OK && intent != null) {
            val data: Uri? = intent.data
            if (data == null) {
                return
            } else {
                try {
                    val bitmap: Bitmap? =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            // API 28 and later decode through ImageDecoder with
                            // ImageHeaderListener as the header callback; older versions use the
                            // deprecated MediaStore call.
                            val source: ImageDecoder.Source =
                                ImageDecoder.createSource(contentResolver, data)
                            ImageDecoder.decodeBitmap(
                                source,
                                ImageHeaderListener()
                            )
                        } else {
                            @Suppress("DEPRECATION")
                            MediaStore.Images.Media.getBitmap(contentResolver, data)
                        }

                    if (bitmap == null) {
                        return
                    } else {
                        // The picked image is scaled with BitmapScaler to 40 by 40 before it
                        // replaces companyLogo; an IOException from decoding is printed and leaves
                        // the old logo.
                        val image = BitmapScaler.from(bitmap)
                        image.scale(40, 40)
                        companyLogo = image.toBitmap()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        if (requestCode == clientRequestCode && resultCode == RESULT_OK) {
            selectedClientId = intent!!.extras!!.getString("FETCH_CLIENT_ID")
            selectedClientName = intent.extras!!.getString("FETCH_CLIENT_NAME")
            selectedClientAddress = intent.extras!!.getString("FETCH_CLIENT_ADDRESS")
            selectedClientEmail = intent.extras!!.getString("FETCH_CLIENT_EMAIL")
            selectedClientPhone = intent.extras!!.getString("FETCH_CLIENT_PHONE")
        }
        // add new purchase item
        if (requestCode == purchaseRequestCode && resultCode == RESULT_OK) {
            // The purchase id and its stamp both come from the current second, so two items added
            // within one second share the id "PURCHASE_" plus the same 14 digits.
            val purchaseIdFormat = SimpleDateFormat("yyyyMMddHHmmss")
            val nowTimeFormat = SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().time)
            val purchaseId = "PURCHASE_" + purchaseIdFormat.format(Calendar.getInstance().time)
            val quantity = intent!!.extras!!.getInt("SELECTED_QUANTITY")
            val selectedId = intent.extras!!.getString("SELECTED_ID")
            val selectedName = intent.extras!!.getString("SELECTED_NAME")
            val selectedPrice = intent.extras!!.getDouble("SELECTED_PRICE")

            val purchase = Purchase(purchaseId, selectedName, quantity, selectedPrice, nowTimeFormat)
            // The purchase is inserted at once with temp 1 and reset 0, linked to the current
            // invoiceId before the invoice itself exists; a save later calls updateUnsavedPurchase
            // and leaving calls deleteUnsavedPurchase.
            purchase.temp = 1
            purchase.reset = 0
            purchase.itemId = selectedId
            purchase.invoiceId = invoiceId
            viewModel.insertPurchase(purchase)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        viewModel.deleteUnsavedPurchase()
        viewModel.resetPurchase()
        super.onBackPressed()
    }

    @SuppressLint("StaticFieldLeak")
    inner class SaveInvoiceTask : AsyncTask<Void?, Void?, Void?>() {

        /**
         * Nothing to do here: onMenuItemClick already showed the overlay and blocked touches
         * before execute.
         */
        override fun onPreExecute() {}

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg voids: Void?): Void? {
            // The chosen template's first page is written as the THUMBNAIL_ file named in
            // snapshotPath.
            createTemplate(false, snapshotPath!!)
            return null
        }

        override fun onPostExecute(result: Void?) {
            // The overlay is hidden and touches restored first, so the screen is unlocked even
            // when the tap check below skips the save.
            progressOverlay.visibility = View.GONE
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            val currentTimeMillis = System.currentTimeMillis()
            // If less than 100 ms passed since lastClickTime, nothing is stored: with a stamp set
            // at t by showMenu and the task ending at t + 60, the method only unlocks the screen.
            if (currentTimeMillis - lastClickTime >= 100) {
                val discountValue =
                    if (discountField.text.toString().isEmpty()) 0.0 else discountField.text.toString()
                        .replace(",", ".").toDouble()
                val taxValue =
                    if (taxField.text.toString().isEmpty()) 0.0 else taxField.text.toString()
                        .replace(",", ".").toDouble()
                val nowTimeFormat = SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().time)
                val companyName = companyNameField.text.toString()
                val companyAddress = companyAddressField.text.toString()
                val companyEmail = companyEmailField.text.toString()
                val companyPhone = companyPhoneField.text.toString()
                val accountNumber = accountNumberField.text.toString()
                val accountName = accountNameField.text.toString()
                val bankName = bankNameField.text.toString()
                val clientId = selectedClientId
                val invoiceNumber = invoiceNumberField.text.toString()
                val terms = termsField.text.toString()
                val isPaid = if (markAsPaid) 1 else 0
                var fileName = ""
                var signatureFileName = ""
                // A new invoice's logo is named "logo" plus invoiceId plus ".jpg"; an edited
                // invoice with a logo keeps its stored name, so its file is overwritten in place.
                // The name is stored only when a logo exists.
                if (companyLogo != null) {
                    var logoFileName = "logo$invoiceId.jpg"
                    if (invoice != null && invoice!!.logo.isNotEmpty()) {
                        logoFileName = invoice!!.logo
                    }
                    saveBitmapAsPng(companyLogo!!, File(filesDir, logoFileName))
                    fileName = logoFileName
                }
                // The signature follows the same naming rule with the "signature" prefix and is
                // written as JPEG at quality 80.
                if (signatureBitmap != null) {
                    signatureFileName = "signature$invoiceId.jpg"
                    if (invoice != null && invoice!!.signature.isNotEmpty()) {
                        signatureFileName = invoice!!.signature
                    }
                    saveBitmapAsJpeg(signatureBitmap!!, File(filesDir, signatureFileName))
                }
                // Update branch: the row keeps the stored creation date and takes invoiceId, which
                // in edit mode equals the stored id. Both branches then call updateUnsavedPurchase
                // before deletePurchase, show a toast, set lastClickTime and finish.
                if (invoice != null) {
                    val updatedInvoice = Invoice(invoiceId!!, invoice!!.date, companyName, invoiceNumber, clientId)
                    updatedInvoice.companyAddress = companyAddress
                    updatedInvoice.email = companyEmail
                    updatedInvoice.phoneNumber = companyPhone
                    updatedInvoice.accountNumber = accountNumber
                    updatedInvoice.accountName = accountName
                    updatedInvoice.bankName = bankName
                    updatedInvoice.dateVisible = SearchTextHelper.toDisplayDate(
                        this@NewInvoice,
                        selectedDate
                    )
                    updatedInvoice.discount = discountValue
                    updatedInvoice.tax = taxValue
                    updatedInvoice.terms = terms
                    updatedInvoice.isPaid = isPaid
                    updatedInvoice.logo = fileName
                    updatedInvoice.signature = signatureFileName
                    updatedInvoice.snap = snapshotPath
                    updatedInvoice.color = selectedTemplateColor
                    updatedInvoice.template = selectedTemplate
                    viewModel.updateInvoice(updatedInvoice)
                    viewModel.updateUnsavedPurchase()
                    viewModel.deletePurchase()
                    ToastUtils.makeInfoToastRes(this@NewInvoice, R.string.invoice_saved_success).show()
                    lastClickTime = currentTimeMillis
                    finish()
                    return
                }

                // New invoices get the current yyyyMMddHHmmss stamp as their date, next to the
                // chosen visible date.
                val invoice = Invoice(invoiceId!!, nowTimeFormat, companyName, invoiceNumber, clientId)
                invoice.companyAddress = companyAddress
                invoice.email = companyEmail
                invoice.phoneNumber = companyPhone
                invoice.accountNumber = accountNumber
                invoice.accountName = accountName
                invoice.bankName = bankName
                invoice.dateVisible =
                    SearchTextHelper.toDisplayDate(this@NewInvoice, selectedDate)
                invoice.discount = discountValue
                invoice.tax = taxValue
                invoice.terms = terms
                invoice.isPaid = isPaid
                invoice.logo = fileName
                invoice.signature = signatureFileName
                invoice.snap = snapshotPath
                invoice.color = selectedTemplateColor
                invoice.template = selectedTemplate
                viewModel.insertInvoice(invoice)
                viewModel.updateUnsavedPurchase()
                viewModel.deletePurchase()
                ToastUtils.makeInfoToastRes(this@NewInvoice, R.string.invoice_saved).show()
                lastClickTime = currentTimeMillis
                // Only new invoices log "invoice_added" and run the block below before finishing.
                EventLogger.logEvent("invoice_added")

                val phInstance = e_2.a_2.a()
                phInstance.n.g = true
                val premiumAction = PremiumAction(phInstance, 6)
                val activityName = this@NewInvoice.javaClass.simpleName
                application.registerActivityLifecycleCallbacks(
                    com.zipoapps.premiumhelper.util.c_2(this@NewInvoice, activityName, premiumAction)
                )
                finish()
            }
        }
    }

    /**
     * Opens the invoice menu with this activity as listener, ignoring taps within 100 ms of
     * lastClickTime and stamping it after showing.
     */
    fun showMenu(view: View) {
        val currentTimeMillis =
            System.currentTimeMillis()
        if (currentTimeMillis - lastClickTime < 100) {
            return
        }
        val popupMenu = PopupMenu(this, view)
        popupMenu.setOnMenuItemClickListener(this)
        popupMenu.menuInflater.inflate(R.menu.invoice_menu, popupMenu.menu)
        popupMenu.show()
        lastClickTime = currentTimeMillis
    }

    /**
     * Save validates in this order: company name, client, non-empty purchases, invoice number,
     * then discount and tax at most 100. Any failure shows one toast and falls through to hide the
     * overlay; a discount of "100" passes, while "150" parses as 150.0 and stops the save.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.menuSave -> {
                progressOverlay.visibility = View.VISIBLE
                // Touches are blocked before validation, so the lines after the checks must clear
                // the flag on every failing path.
                window.setFlags(
                    android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
                if (companyNameField.text.toString().isEmpty()) {
                    ToastUtils.makeInfoToast(
                        this,
                        resources.getString(R.string.save_invoice_company_name_empty)
                    ).show()
                } else if (selectedClientId == null) {
                    ToastUtils.makeInfoToast(
                        this,
                        resources.getString(R.string.save_invoice_client_empty)
                    ).show()
                } else if (purchases!!.isEmpty()) {
                    ToastUtils.makeInfoToast(
                        this,
                        resources.getString(R.string.save_invoice_csontains_purcjases)
                    ).show()
                } else if (invoiceNumberField.text.toString().isEmpty()) {
                    ToastUtils.makeInfoToast(
                        this,
                        resources.getString(R.string.save_invoice_number_toast)
                    ).show()
                } else {
                    val discountValue =
                        if (discountField.text.toString().isEmpty()) 0.0 else discountField.text.toString()
                            .replace(",", ".").toDouble()
                    val taxValue =
                        if (taxField.text.toString().isEmpty()) 0.0 else taxField.text.toString()
                            .replace(",", ".").toDouble()
                    if (discountValue > 100.0) {
                        ToastUtils.makeInfoToast(this, resources.getString(R.string.invoice_max_percent))
                            .show()
                    } else if (taxValue > 100.0) {
                        ToastUtils.makeInfoToast(this, resources.getString(R.string.invoice_max_percent2))
                            .show()
                    } else {
                        val nowTimeFormat =
                            SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().time)
                        val previousSnapshot = snapshotPath
                        // A blank or whitespace-only name counts as no previous thumbnail;
                        // otherwise that file is deleted from filesDir before a new name is
                        // chosen.
                        if (previousSnapshot != null && previousSnapshot.trim().isNotEmpty()) {
                            File(filesDir, snapshotPath).delete()
                        }
                        snapshotPath = "THUMBNAIL_$nowTimeFormat.png"
                        // Returning here skips the unlock below; onPostExecute hides the overlay
                        // once the thumbnail is done.
                        SaveInvoiceTask().execute()
                        return true
                    }
                }
                progressOverlay.visibility = View.GONE
                window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                return true
            }
            // Template and colour choices open the cancelable dialogs built in onCreate.
            R.id.menuTheme -> {
                templateDialog.show()
                return true
            }
            R.id.menuColor -> {
                colorDialog.show()
                return true
            }
            else -> return false
        }
    }

    /**
     * Shared by all instances in the process: a new invoice opened after editing one starts with
     * that invoice's template and colour. selectedTemplate starts at 1, which createTemplate maps
     * to OpenTemplateTwo.
     */
    companion object {
        @JvmField
        var selectedTemplate = 1
        @JvmField
        var selectedTemplateColor = 0
        /**
         * Set in onCreate before any read in this class; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var preferences: SharedPreferences

        @JvmStatic
        fun saveBitmapAsPng(bitmap: Bitmap, file: File) {
            val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            canvas.drawColor(Color.WHITE)
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null)
            try {
                val fileOutputStream = FileOutputStream(file)
                output.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                fileOutputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun saveBitmapAsJpeg(bitmap: Bitmap, file: File) {
            val scaled =
                Bitmap.createScaledBitmap(bitmap, bitmap.width, bitmap.height, true)
            val output = Bitmap.createBitmap(
                scaled.width,
                scaled.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(output)
            canvas.drawColor(Color.WHITE)
            canvas.drawBitmap(scaled, 0.0f, 0.0f, null)
            try {
                val fileOutputStream = FileOutputStream(file)
                output.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream)
                fileOutputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
