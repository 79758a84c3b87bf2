/*
 * Holds a reply made of CucpeJson entries, each with an id and a list of DataJson images.
 * getStripes() converts them into domain Stripe objects, each with the same id and the images'
 * data strings in order.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.domain.Stripe;

import java.util.ArrayList;

public class ResponseCucpe extends ApiResponse {
    private ArrayList<CucpeJson> cucpe;

    public ArrayList<CucpeJson> getCucpe() {
        return cucpe;
    }

    public void setCucpe(ArrayList<CucpeJson> cucpe) {
        this.cucpe = cucpe;
    }

    /**
     * Sizes the array to the entry count and fills it index by index. For example, entries with 3
     * and 1 images give two Stripes holding 3 and 1 strings. A null cucpe list or a null image
     * list throws a NullPointerException.
     */
    public Stripe[] getStripes() {
        Stripe[] stripes = new Stripe[this.cucpe.size()];
        int i = 0;
        for(CucpeJson cucpe : this.cucpe) {
            ArrayList<String> bars = new ArrayList<>();
            for(DataJson bar : cucpe.getImage()) {
                bars.add(bar.getData());
            }
            stripes[i] = new Stripe(cucpe.getId(), bars);
            i++;
        }
        return stripes;
    }

    /**
     * A non-static inner class holding an id and a list of DataJson images, which getStripes()
     * reads in order.
     */
    public class CucpeJson {
        private long id;
        private ArrayList<DataJson> image;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public ArrayList<DataJson> getImage() {
            return image;
        }

        public void setImage(ArrayList<DataJson> image) {
            this.image = image;
        }
    }

    public class DataJson {
        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
