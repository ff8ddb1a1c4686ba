package `is`.spatula.pos.navigation

import androidx.lifecycle.ViewModel

import dagger.hilt.android.lifecycle.HiltViewModel

import `is`.spatula.pos.core.printing.PrintRetryQueue

import javax.inject.Inject

// Gives the main shell access to PrintRetryQueue's retry events.
@HiltViewModel
class PrintEventsViewModel @Inject constructor(
    val printRetryQueue: PrintRetryQueue,
) : ViewModel()
