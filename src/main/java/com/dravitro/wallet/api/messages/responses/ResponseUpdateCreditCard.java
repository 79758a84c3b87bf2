/*
 * Empty class with no fields, methods or superclass of its own.
 */
package com.dravitro.wallet.api.messages.responses;

public class ResponseUpdateCreditCard {
}
