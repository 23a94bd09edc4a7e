/*
 * Application entry that sorts by the low nibble of its priority and prints itself using the first
 * non-empty name it holds.
 */
package com.dorroro.emv3;

public class AppCandidate implements Comparable
{
    private String aid;
    private String label;
    private String preName;
    public String name;
    private int priority;
    
    // Compares by the low four bits of the priority.
    public int comparePriority(final AppCandidate appCandidate) {
        // Example: 0x21 gives 1 and 0x13 gives 3, so 0x21 sorts first; priorities with equal low
        // bits compare as equal.
        final Integer priority1 = (this.priority & 0xF);
        final Integer priority2 = (appCandidate.priority & 0xF);
        return priority1.compareTo(priority2);
    }
    
    @Override
    public int compareTo(final Object o) {
        // Comparing with any other type throws ClassCastException.
        final AppCandidate appCandidate = (AppCandidate)o;
        return this.comparePriority(appCandidate);
    }
    
    @Override
    public String toString() {
        String result = "";
        // Fallback order is preName, then label, then aid, then the public name field, which may
        // be null.
        if (this.preName != null && !"".equals(this.preName)) {
            result = "appPreName: " + this.preName;
        }
        else if (this.label != null && !"".equals(this.label)) {
            result = "appLabel: " + this.label;
        }
        else if (this.aid != null && !"".equals(this.aid)) {
            result = "AID: " + this.aid;
        }
        else {
            result = this.name;
        }
        return result;
    }
}
