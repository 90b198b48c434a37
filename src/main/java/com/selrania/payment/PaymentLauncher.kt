/*
 * An interface with no members, implemented by PaymentRouter so it can be held by this type.
 */
package com.selrania.payment

interface PaymentLauncher {
}
