/*
 * Maps the service's EmailDTO entries to domain Email objects field by field.
 */
package com.dratator.emiterlibrary.domain.models;

import com.dratator.emiterlibrary.data.response.EmailDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Estado de envío de un correo.
 */
public class Email {
    private String email;
    private String status;
    private String date;

    /**
     * Does not use its own fields; it returns a new list in the input's order, an empty list for
     * an empty input, and throws NullPointerException for a null list.
     */
    public List<Email> emailDTOListToEmailList(List<EmailDTO> emailDTOList) {
        List<Email> emails = new ArrayList<>();
        for (EmailDTO dto : emailDTOList) {
            Email item = new Email();
            item.email = dto.getEmail();
            item.status = dto.getStatus();
            item.date = dto.getDate();
            emails.add(item);
        }
        return emails;
    }
}
