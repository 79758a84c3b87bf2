/*
 * Holds a list of non-negative delays looked up by attempt index. getNextDelay returns -1 once the
 * list is exhausted, unless the sequence repeats; in that case the last delay is returned for
 * every later index.
 */
package com.dravitro.utils.data;

public class DelaySequence {

    private int[] delays;
    private boolean infinityRepeat;

    public static DelaySequence createSequence(int... delays){
        return new DelaySequence(delays, false);
    }

    public static DelaySequence createInfinitySequence(int... delays){
        return new DelaySequence(delays, true);
    }

    private DelaySequence(int[] delays, boolean infinityRepeat) {

        //Remove invalid delays
        this.delays = new int[delays.length];
        this.infinityRepeat = infinityRepeat;

        // Keeps the non-negative delays in order and then trims the array, so (100, -5, 500)
        // becomes [100, 500].
        int x = 0;
        for (int i = 0; i < delays.length; i++) {

            if(delays[i] >= 0){
                this.delays[x] = delays[i];
                x++;
            }
        }

        if(x < this.delays.length){

            int array[] = new int[x];
            for(x = 0; x < array.length; x++){
                array[x] = this.delays[x];
            }
            this.delays = array;
        }

        if(this.infinityRepeat){
            // With no valid delays, repeating is turned off, so getNextDelay returns -1 instead of
            // reading delays[-1].
            if(this.delays.length == 0){
                this.infinityRepeat = false;
            }
        }
    }

    public int getNextDelay(int index){

        if(index < 0){
            return -1;
        }

        if(index >= delays.length) {
            return infinityRepeat ? delays[delays.length - 1] : -1;
        }

        return delays[index];
    }

    public boolean hasNextDelay(int index){
        return getNextDelay(index) >= 0;
    }

}
