/*
 * Shows a dialog for entering a user agent and reports to the host through
 * UserAgentDialogListener. onAttach requires the attaching context to implement that interface and
 * stores it as listener, which getListener lets other classes read. OK is handled by
 * UserAgentSaveListener, given this dialog and the inflated view; Cancel is wired to
 * NoOpClickListener.INSTANCE.
 */
package com.cyterix.bein_iptv_tools

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatDialogFragment

class UserAgentDialog : AppCompatDialogFragment() {
    private var listener: UserAgentDialogListener? = null
    private var cache: HashMap<Any, Any>? = null

    companion object {
        @JvmStatic
        fun getListener(dialog: UserAgentDialog): UserAgentDialogListener? {
            return dialog.listener
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        try {
            // A context that does not implement the interface fails here with a ClassCastException
            // that has a message, so the dialog cannot attach to such a host.
            listener = context as UserAgentDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException("${context}must implement ExampleDialogListener")
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the dialog is created while detached.
        val builder = AlertDialog.Builder(activity!!)
        val inflater = activity!!.layoutInflater
        val view = inflater.inflate(R.layout.dialogeuseragent, null)

        builder.setView(view)
                .setTitle("User_Agent Information")
                .setNegativeButton("Cancel", NoOpClickListener.INSTANCE)
                .setPositiveButton("OK", UserAgentSaveListener(this, view))
        return builder.create()
    }

    interface UserAgentDialogListener {
        fun onUserAgentSet(value: String)
    }

    fun clearCache() {
        cache?.clear()
    }
}
