/*
 * Empty type: nothing is stored or exposed by an instance.
 */
package com.dravitro.wallet.api.messages.models;

public class FilterJson {
}
