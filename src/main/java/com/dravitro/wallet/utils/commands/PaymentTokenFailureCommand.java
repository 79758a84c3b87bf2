/*
 * Command implementation whose execute accepts a DataBundle and performs no action at all.
 */
package com.dravitro.wallet.utils.commands;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.tasks.Command;

public class PaymentTokenFailureCommand implements Command {

    @Override
    public void execute(DataBundle inputParams) {
    }
}
