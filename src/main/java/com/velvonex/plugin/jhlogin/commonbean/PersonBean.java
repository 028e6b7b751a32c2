/*
 * Gson shape of the saved list: {"person": [{"name": ..., "password": ...}]}.
 */
package com.velvonex.plugin.jhlogin.commonbean;

import java.util.List;

/**
 * The saved accounts that the login screens keep, as JSON, in the shared preferences.
 */
public class PersonBean {

    /**
     * Null when the stored JSON has no "person" key, so check it before iterating. Entries keep
     * the order of the JSON array.
     */
    private List<PersonEntity> person;

    public List<PersonEntity> getPerson() {
        return person;
    }

    public void setPerson(List<PersonEntity> person) {
        this.person = person;
    }

    public static class PersonEntity {

        private String name;
        private String password;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
