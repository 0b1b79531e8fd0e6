/*
 * Collects invoice details in a titled dialog and builds an Invoice from the fields when the
 * exhibit button is pressed. The amount field's watcher trims input as it is typed, two
 * IcsSpinners offer fixed currency and payment-method choices, and the button handler copies every
 * field into the Invoice, checks that something was filled in, and passes it to the
 * OnInvoiceListener. Nothing in this class dismisses the dialog after an invoice is passed on.
 */
package com.ralneria.views.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.actionbarsherlock.internal.widget.IcsAbsSpinner;
import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.ralneria.R;
import com.ralneria.adapters.Currency;
import com.ralneria.adapters.PaymentMethod;
import com.ralneria.models.chat.attach.Invoice;
import com.ralneria.utils.RalneRiaUtils;

public class Invoices extends SherlockDialogFragment {

    private OnInvoiceListener onInvoiceListener;

    public static Invoices newInstance() {
        return new Invoices();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.invoice, container, false);

        // Touching outside does not close the dialog, so typed fields are kept until the user
        // cancels or the listener acts.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setTitle(R.string.invoices);

        final EditText nameInvoice = (EditText) layout.findViewById(R.id.nameInvoice);
        final EditText amountInvoice = (EditText) layout.findViewById(R.id.amountInvoice);
        amountInvoice.addTextChangedListener(new TextWatcher() {
            // Keeps at most two digits after the decimal point
            public void afterTextChanged(Editable s) {
                // Example: "12.345" splits into "12" and "345"; the fraction has three digits, so
                // the last character is deleted, giving "12.34". With no dot, or with one or two
                // digits after it, the text is left alone.
                String[] amount = String.valueOf(s).split("\\.");
                if(amount.length > 1) {
                    if(amount[1].length() > 2) {
                        s.delete(s.length() - 1, s.length());
                        amountInvoice.setText(s);
                        // Writing the trimmed text back moves the cursor, so it is put back at the
                        // end for further typing.
                        amountInvoice.setSelection(s.length());
                    }
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        final IcsAbsSpinner currencyInvoice = (IcsSpinner) layout.findViewById(R.id.currencyInvoice);
        // The currency choices are fixed here; the selected string is copied into the Invoice as
        // it is.
        currencyInvoice.setAdapter(new Currency(getSherlockActivity(), new String[] { "UAH", "RUR", "USD", "EUR" }));

        final IcsSpinner paymentMethodInvoice = (IcsSpinner) layout.findViewById(R.id.paymentMethodInvoice);
        paymentMethodInvoice.setAdapter(new PaymentMethod(getSherlockActivity(), new String[] { "LiqPay" }));

        final EditText descriptionInvoice = (EditText) layout.findViewById(R.id.descriptionInvoice);

        Button exhibitInvoice = (Button) layout.findViewById(R.id.exhibitInvoice);
        exhibitInvoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Invoice invoice = new Invoice();
                invoice.setName(nameInvoice.getText().toString());
                invoice.setAmount(amountInvoice.getText().toString());
                invoice.setCurrency(currencyInvoice.getSelectedItem().toString());
                invoice.setPaymentMethod(paymentMethodInvoice.getSelectedItem().toString());
                invoice.setDescription(descriptionInvoice.getText().toString());
                // With no listener set, pressing the button builds the invoice and drops it,
                // showing no warning either.
                if(onInvoiceListener != null) {
                    // The warning appears only when name, amount and description are all empty;
                    // filling any one of them is enough to send. Currency and payment method are
                    // not checked.
                    if(RalneRiaUtils.isNullOrEmpty(invoice.getName())
                            && RalneRiaUtils.isNullOrEmpty(invoice.getAmount())
                            && RalneRiaUtils.isNullOrEmpty(invoice.getDescription())) {
                        Toast.makeText(getSherlockActivity(), getString(R.string.emptyFields), Toast.LENGTH_SHORT).show();
                    } else {
                        onInvoiceListener.onInvoice(invoice);
                    }
                }
            }
        });

        return layout;
    }

    public void setOnInvoiceListener(final OnInvoiceListener onInvoiceListener) {
        this.onInvoiceListener = onInvoiceListener;
    }

    public interface OnInvoiceListener {
        void onInvoice(Invoice invoice);
    }
}
