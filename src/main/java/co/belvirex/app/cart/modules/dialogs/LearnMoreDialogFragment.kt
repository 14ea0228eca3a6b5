/*
 * Shows a full dialog whose icon and hero banner images come from info fetched by a view model
 * scoped to this fragment. onViewCreated subscribes loadImages to the learnMoreInfo LiveData
 * before asking the view model to fetch, so the result reaches the images whenever it arrives. It
 * then wires the close button.
 */
package co.belvirex.app.cart.modules.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.cart.R
import co.belvirex.app.cart.databinding.FragmentLearnMoreDialogBinding
import co.belvirex.app.cart.domain.models.LearnMoreInfo
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commonandroid.setupObserver

class LearnMoreDialogFragment : DialogFragment() {

    private lateinit var binding: FragmentLearnMoreDialogBinding

    /**
     * Created on first access and scoped to this fragment, so it survives configuration changes
     * along with it.
     */
    private val viewModel: LearnMoreViewModel by lazy {
        ViewModelProvider(this).get(LearnMoreViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses STYLE_NORMAL with the app's dialog theme rather than the default dialog style.
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialogs)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLearnMoreDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObserver(
            this,
            viewModel.learnMoreInfo to ::loadImages
        )
        viewModel.getLearnMoreInfo()
        onClickEvents()
    }

    private fun onClickEvents(){
        // With this false, back presses and outside touches no longer dismiss the dialog, which
        // leaves the close button's dismiss call.
        isCancelable = false
        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Both images load with this fragment as owner, so each request is tied to the fragment rather
     * than the activity.
     */
    internal fun loadImages(learnMoreInfo: LearnMoreInfo) {
        binding.imgIcon.setUrlWithOwner(this, learnMoreInfo.iconUrl)
        binding.imgHeroBanner.setUrlWithOwner(this, learnMoreInfo.heroBannerUrl)
    }
}
