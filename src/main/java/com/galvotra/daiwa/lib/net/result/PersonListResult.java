/*
 * Wraps a reply whose data is a list of Person entries, null when absent.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;

public class PersonListResult extends BaseResult {
    private List<Person> data;

    public List<Person> getData() {
        return data;
    }
}
