/*
 * Declares one action that runs against a supplied data bundle.
 */
package com.dravitro.utils.tasks;

import com.dravitro.utils.data.DataBundle;

public interface Command {
    void execute(DataBundle bundle);
}
