/*
 * Keeps a private local zone repository and declares no methods.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.ZoneLocalRepository

class PartnerViewModel(private val partnerRepository: ZoneLocalRepository) : ViewModel()
