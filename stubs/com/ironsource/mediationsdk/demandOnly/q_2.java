/* Stand-in for part of the IronSource ads SDK that the project calls; see README. */
package com.ironsource.mediationsdk.demandOnly;

/** Result of an instance lookup: a_2 for an instance with its own settings, b_2 for none. */
public interface q_2 {
    final class a_2 implements q_2 {
        private final String value;

        public a_2(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    final class b_2 implements q_2 {
    }
}
