/*
 * Shows a privacy policy page in a WebView under a toolbar whose up arrow calls the activity's
 * back handling, so the host must be an AppCompatActivity. onCreateView configures the WebView and
 * installs a client that shows the progress bar while a page loads and hides it when loading
 * finishes. It then loads a fixed page. onDestroyView tears the WebView down.
 */
package app.privacy

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.MivoNix.Toplatestfreeringtone.R

class PrivacyPolicyFragment : Fragment() {

    companion object {
        const val defaultIndex = 0
    }

    private var webView: WebView? = null
    private lateinit var progressBar: ProgressBar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_privacypolice, container, false)
        // The client closures below read this lateinit field, so it must be set before loadUrl
        // starts the first page.
        progressBar = root.findViewById(R.id.pri_pbar)
        val toolbar = root.findViewById<Toolbar>(R.id.security_toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowTitleEnabled(false)
        setHasOptionsMenu(true)
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        webView = root.findViewById<WebView?>(R.id.security_webView)
        val settings = webView!!.getSettings()
        settings.setUseWideViewPort(true)
        settings.setLoadWithOverviewMode(true)
        settings.setSupportZoom(true)
        settings.setBuiltInZoomControls(true)
        settings.setDisplayZoomControls(false)
        // Uses a cached copy whenever one exists, even a stale one, and goes to the network only
        // when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
        settings.setAllowFileAccess(true)
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        settings.setLoadsImagesAutomatically(true)
        settings.setDefaultTextEncodingName("utf-8")
        webView?.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, s: String?) {
                super.onPageFinished(view, s)
                progressBar.setVisibility(View.GONE)
            }

            override fun onPageStarted(view: WebView?, s: String?, bitmap: Bitmap?) {
                progressBar.setVisibility(View.VISIBLE)
            }

            // Returning true after loadUrl keeps every followed link inside this WebView instead
            // of handing it to another app. A null URL loads nothing but is still reported as
            // handled.
            override fun shouldOverrideUrlLoading(view: WebView?, s: String?): Boolean {
                if (s != null) {
                    if (view != null) {
                        view.loadUrl(s)
                    }
                }
                return true
            }
        })
        webView?.loadUrl("https://privacy-policy.example/2021/04/ssn-imei-google-play-admob-100-1313-13.html")
        return root
    }


    override fun onStop() {
        super.onStop()
    }
    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    // Releases the WebView with the screen's view, so a return from another app finds it.
    override fun onDestroyView() {
        // Loading an empty page first stops the current content. The WebView is detached from its
        // parent before destroy, so the layout no longer holds a destroyed instance. Nulling the
        // field keeps later calls from reaching it.
        super.onDestroyView()
        webView?.run {
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            clearHistory()
            (parent as ViewGroup).removeView(webView)
            destroy()
            webView = null
        }
    }

}
