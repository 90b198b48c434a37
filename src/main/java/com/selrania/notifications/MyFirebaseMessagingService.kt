package com.selrania.notifications

import com.google.firebase.messaging.FirebaseMessagingService

/**
 * Receives the app's push messages; their handling lies outside this part.
 */
class MyFirebaseMessagingService : FirebaseMessagingService()
