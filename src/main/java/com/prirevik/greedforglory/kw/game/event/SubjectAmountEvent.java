/*
 * Carries a Building2 and a float amount, filled by EventFactory.newSubjectAmount.
 */
package com.prirevik.greedforglory.kw.game.event;

import com.prirevik.greedforglory.kw.game.entity.Building2;

public class SubjectAmountEvent extends GameEvent {

    private Building2 subject;
    private float amount;

    @Override
    public void reset() {
        this.subject = null;
    }

    public Building2 getSubject() {
        return this.subject;
    }


    public float getAmount() {
        return this.amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setSubject(Building2 subject) {
        this.subject = subject;
    }
}
