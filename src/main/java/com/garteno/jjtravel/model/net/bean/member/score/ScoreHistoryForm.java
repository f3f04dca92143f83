/*
 * Declares a BaseForm subclass that adds no fields of its own.
 */
package com.garteno.jjtravel.model.net.bean.member.score;

import com.garteno.jjtravel.model.net.bean.BaseForm;

public class ScoreHistoryForm extends BaseForm {

}
