/*
 * Narrows the gdx-ai State to TransactionFlow so each handler fits the enum.
 */
package com.dravitro.wallet.transactions.interfaces;

import com.badlogic.gdx.ai.fsm.State;
import com.dravitro.wallet.transactions.TransactionFlow;

public interface StateHandler extends State<TransactionFlow> {
}
