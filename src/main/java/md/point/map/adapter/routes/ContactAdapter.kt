/*
 * Shows a list of contact strings as rows, each with a call icon when the string, with its
 * whitespace removed, matches Android's phone pattern, and a website icon otherwise. The adapter
 * picks the icon and hands the string to its ViewHolder. The ViewHolder's click listener runs the
 * same test again, then either starts a direct call or opens the string in a browser. Calls need
 * the CALL_PHONE permission, and the permission request needs the context to be an Activity.
 */
package md.point.map.adapter.routes

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import md.point.map.R

/**
 * The adapter reads rows straight from the list it was given, without copying it.
 */
class ContactAdapter(val items: ArrayList<String>, val context: Context) : RecyclerView.Adapter<ContactAdapter.ViewHolder>() {
    private var itemArray: ArrayList<String> = items

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // For example, "+373 22 123 456" becomes "+37322123456" before matching, so it counts as a
        // phone number.
        if (isValidMobile(items[position])) {
            holder.mTvContact.text = items[position]
            holder.mIvIcon.setImageResource(R.drawable.ic_call)
        } else {
            holder.mTvContact.text = items[position]
            holder.mIvIcon.setImageResource(R.drawable.ic_web_site)
        }
        // The icon here and the click action in bind use the same test, so a row always does what
        // its icon shows.
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup,  viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val v = LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false)
        return ViewHolder(v, context)
    }

    private fun isValidMobile(phone: String): Boolean {
        return Patterns.PHONE.matcher(phone.replace("\\s".toRegex(), "")).matches()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(private val view: View, private val context: Context) : RecyclerView.ViewHolder(view) {
        internal val mTvContact: TextView = view.findViewById(R.id.tvContact)
        internal val mIvIcon : ImageView = view.findViewById(R.id.ivIcon)

        fun bind(contact: String) {
            // Each rebind replaces the listener, so a recycled row acts on its current contact.
            view.setOnClickListener {

                if (isValidMobile(contact)){
                    callIntent(contact)
                }else{
                    websiteIntent(contact)
                }
            }
        }
        private fun isValidMobile(phone: String): Boolean {
            return Patterns.PHONE.matcher(phone.replace("\\s".toRegex(), "")).matches()
        }

        private fun callIntent(call:String) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.CALL_PHONE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // When the permission is missing, this tap only asks for it, with request code 0,
                // and the user must tap again to call.
                ActivityCompat.requestPermissions(context as Activity,
                    arrayOf(Manifest.permission.CALL_PHONE),
                    0)
            } else {
                // ACTION_CALL dials at once instead of opening the dialer, and the raw string,
                // spaces included, goes into the tel: URI.
                context.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$call")))
            }
        }

        private fun websiteIntent(website:String) {
            var result = website
            if (!website.startsWith("http://") && !website.startsWith("https://"))
                result = "http://$website"
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(result)))
        }
    }


}
