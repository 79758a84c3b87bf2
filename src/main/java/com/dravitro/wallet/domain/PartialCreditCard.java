/*
 * Empty class with no fields or methods of its own.
 */
package com.dravitro.wallet.domain;

public class PartialCreditCard {
}
