package com.galmeto.base.bean;

import java.util.List;

/**
 * The support page: for goddesses 1 to 4 in order their supporters, supports and the user's own
 * coins; the two prices (low first) with their ids; the user's support tickets.
 */
public class PickGoddessPageModel {
    private List<PickNumBean> pickNumList;
    private List<PriceBean> priceList;
    private SupportTicketsBean supportTickets;

    public List<PickNumBean> getPickNumList() {
        return pickNumList;
    }

    public List<PriceBean> getPriceList() {
        return priceList;
    }

    public SupportTicketsBean getSupportTickets() {
        return supportTickets;
    }

    public static class PickNumBean {
        private int people;
        private int num;
        private String coin;

        public int getPeople() {
            return people;
        }

        public int getNum() {
            return num;
        }

        public String getCoin() {
            return coin;
        }
    }

    public static class PriceBean {
        private int id;
        private int price;

        public int getId() {
            return id;
        }

        public int getPrice() {
            return price;
        }
    }

    public static class SupportTicketsBean {
        private int ticket_1;
        private int ticket_2;

        public int getTicket_1() {
            return ticket_1;
        }

        public int getTicket_2() {
            return ticket_2;
        }
    }
}
