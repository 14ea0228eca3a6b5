package co.belvirex.app.modules.base

import androidx.viewbinding.ViewBinding

/**
 * Base of the fragments that show user-generated content blocks.
 */
abstract class BaseUGCFragmentBinding<VB : ViewBinding> : BaseFragmentBinding<VB>()
