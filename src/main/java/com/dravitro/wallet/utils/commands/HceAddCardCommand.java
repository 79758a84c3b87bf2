/*
 * Command whose execute ignores its DataBundle input and does nothing.
 */
package com.dravitro.wallet.utils.commands;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.tasks.Command;

public class HceAddCardCommand implements Command {

    @Override
    public void execute(DataBundle input) {
    }
}
