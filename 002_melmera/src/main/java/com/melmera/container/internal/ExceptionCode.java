package com.melmera.container.internal;

/**
 * Error codes grouped in categories. Each category has a base constant and a ...Max constant one
 * past its last code, and its codes run without gaps from base + 1 up to Max - 1. A code belongs
 * to a category when base < code < Max, so the base and Max values are never errors themselves. To
 * add a code, insert it just before Max and raise Max by one, or range checks will miss it. Each
 * Max stays below the next category's base, so no two ranges overlap. These are compile-time
 * constants that Java copies into the classes using them, so changing a value needs those classes
 * recompiled.
 */
public interface ExceptionCode {

   //////////////////////////////////////
   // Container error category numbers //
   //////////////////////////////////////

   // class:
   // Errors relating to class and project registration.
   public static final int k_class                              = 0x3E8 /*1000*/;
   public static final int k_projectForClassNotRegistered       = 0x3E9 /*1001*/; // begin in 1000 range
   public static final int k_classAlreadyRegistered             = 0x3EA /*1002*/;
   public static final int k_classNotRegistered                 = 0x3EB /*1003*/;
   public static final int k_projectAlreadyRegistered           = 0x3EC /*1004*/;
   public static final int k_projectNotRegistered               = 0x3ED /*1005*/;// end in 1000 range
   /**
    * Max = last code + 1: 1005 + 1 = 1006, giving the five codes 1001-1005.
    */
   public static final int k_classMax                           = 0x3EE /*1006*/; // max after the last error code in this category. used to determine the range of values for this category.
   
   // cache:
   // Errors relating to the ObjectManager LRU Cache.
   public static final int k_cache                              = 0x7D0 /*2000*/;
   public static final int MAX_SIZE_EXCEEDED                    = 0x7D1 /*2001*/; // begin in 2000 range: Resizing the cache failed.
   public static final int CACHE_NOT_FOUND                      = 0x7D2 /*2002*/;// end in 2000 range
   public static final int k_cacheMax                           = 0x7D3 /*2003*/; // max after the last error code in this category. used to determine the range of values for this category.

   // connection:
   // Errors relating to a Connection. (Note: errors with respect to DatabaseDefinition go in 14000 category.)
   // Generally indicates bad application input, db corruption, etc.
   public static final int k_connection                         = 0xBB8 /*3000*/;
   public static final int MISSING_DATABASE_LIB                 = 0xBB9 /*3001*/; // begin in 3000 range: No valid components were registered to create a Connection.
   public static final int NO_DATABASE_LIB                      = 0xBBA /*3002*/;
   public static final int MULTIPLE_DATABASE_LIB                = 0xBBB /*3003*/;
   public static final int MAX_CONNECTIONS_EXCEEDED             = 0xBBC /*3004*/;
   public static final int MAPPED_TO_CLASSES                    = 0xBBD /*3005*/;
   public static final int INVALID_CONNECTION                   = 0xBBE /*3006*/;
   public static final int NO_DATABASE                          = 0xBBF /*3007*/; // The connection being used does not have a DatabaseDefinition associated with it.
   public static final int NO_DISTRIBUTED_SUPPORT               = 0xBC0 /*3008*/;// end in 3000 range
   public static final int k_connectionMax                      = 0xBC1 /*3009*/; // max after the last error code in this category. used to determine the range of values for this category.

   // database:
   // Errors relating to the DatabaseDefinition.
   // Generally indicates bad application input, db corruption, etc.
   public static final int k_database                           = 0xFA0 /*4000*/;
   public static final int BAD_LOGIN                            = 0xFA1 /*4001*/; // begin in 4000 range
   public static final int NOT_READY                            = 0xFA2 /*4002*/;
   public static final int UNKNOWN_INDEX                        = 0xFA3 /*4003*/;
   public static final int UNKNOWN_TYPE                         = 0xFA4 /*4004*/;
   public static final int DROP_UNKNOWN                         = 0xFA5 /*4005*/;
   public static final int DROP_SYSTABLE                        = 0xFA6 /*4006*/;
   public static final int DUPKEY_INSERT                        = 0xFA7 /*4007*/;
   public static final int DUPKEY_OP                            = 0xFA8 /*4008*/;
   public static final int NOROW_MATCH                          = 0xFA9 /*4009*/;
   public static final int LOCK_VOID                            = 0xFAA /*4010*/;
   public static final int LOCK_UNKNOWN                         = 0xFAB /*4011*/;
   public static final int LOCK_SYSTABLE                        = 0xFAC /*4012*/;
   public static final int LOCK_VIEW                            = 0xFAD /*4013*/;
   public static final int LOCK_READONLY                        = 0xFAE /*4014*/;
   public static final int LOCK_READNOLOCK                      = 0xFAF /*4015*/;
   public static final int NO_MEMORY_LOGIN                      = 0xFB0 /*4016*/;
   public static final int DYNAMIC_SELECT                       = 0xFB1 /*4017*/;
   public static final int LOGICAL_CSR_LIMIT_EXCEEDED           = 0xFB2 /*4018*/;
   public static final int INVALID_CSR                          = 0xFB3 /*4019*/;
   public static final int NULL_SQL                             = 0xFB4 /*4020*/;
   public static final int SESSION_ID_DISABLED                  = 0xFB5 /*4021*/;
   public static final int NO_BIND_INSTANCES                    = 0xFB6 /*4022*/;
   public static final int BIND_TYPE_NOT_SET                    = 0xFB7 /*4023*/;
   public static final int BIND_TYPE_MISMATCH                   = 0xFB8 /*4024*/;
   public static final int NO_XA_LOGIN                          = 0xFB9 /*4025*/;
   public static final int CONNECTION_DISABLED                  = 0xFBA /*4026*/;
   public static final int NO_STORED_PROCS                      = 0xFBB /*4027*/;
   public static final int NO_ROLLBACKS_IN_READNOLOCK           = 0xFBC /*4028*/;
   public static final int LDA_ERR                              = 0xFBD /*4029*/;
   public static final int CSR_ERR                              = 0xFBE /*4030*/;
   public static final int INVALID_OUTPUT_TYPE                  = 0xFBF /*4031*/;
   public static final int NO_INOUT_MODE                        = 0xFC0 /*4032*/;
   public static final int BIND_NOT_SPTYPE                      = 0xFC1 /*4033*/;
   public static final int NO_OUTPUT_LEN                        = 0xFC2 /*4034*/;
   public static final int DATATYPE_NOT_SUPPORTED               = 0xFC3 /*4035*/;
   public static final int DATASIZE_EXCEEDED                    = 0xFC4 /*4036*/;
   public static final int TABLE_EXISTS                         = 0xFC5 /*4037*/;
   public static final int ARBITRARY_SP_NOT_SUPPORTED           = 0xFC6 /*4038*/;
   public static final int NOT_IMPLEMENTED                      = 0xFC7 /*4039*/;
   public static final int DB_HANDLE_ERR                        = 0xFC8 /*4040*/;
   public static final int DB_CONNECTION_LOST                   = 0xFC9 /*4041*/; // end in 4000 range
   public static final int k_databaseMax                        = 0xFCA /*4042*/; // max after the last error code in this category. used to determine the range of values for this category.

   // export:
   // Errors relating to exporting data.
   // Generally indicates bad application input, incorrect environment (permissions, etc.)
   public static final int k_export                             = 0x1B58 /*7000*/;
   public static final int FILE_NO_ACCESS                       = 0x1B59 /*7001*/; // begin in 7000 range: Unable to open the specified file.
   public static final int FILE_EXT_OVERFLOW                    = 0x1B5A /*7002*/;
   public static final int DIR_NO_ACCESS                        = 0x1B5B /*7003*/;// end in 7000 range: notfound or not directory
   public static final int k_exportMax                          = 0x1B5C /*7004*/; // max after the last error code in this category. used to determine the range of values for this category.

   // factory:
   // Errors relating to a ConnectionFactory and related container objects. (Note: errors with respect to DatabaseDefinition go in 14000 category.)
   public static final int k_factory                            = 0x1F40 /*8000*/;
   public static final int INVALID_OPERATION                    = 0x1F41 /*8001*/;// begin/end in 8000 range
   public static final int k_factoryMax                         = 0x1F42 /*8002*/; // max after the last error code in this category. used to determine the range of values for this category.
   
   // import:
   // Errors relating to importing data.
   // Generally indicates bad application input (typically file format), environment (perhaps the file location), etc.
   public static final int k_import                             = 0x2328 /*9000*/;
   public static final int IMPORT_FILE                          = 0x2329 /*9001*/; // begin in 9000 range
   public static final int UNKNOWN_COL                          = 0x232A /*9002*/;
   public static final int BAD_TOKEN                            = 0x232B /*9003*/;
   public static final int UNEXPECTED_COMMA                     = 0x232C /*9004*/;
   public static final int UNEXPECTED_NEWLINE                   = 0x232D /*9005*/;
   public static final int UNEXPECTED_EOF                       = 0x232E /*9006*/;      // end in 9000 range
   public static final int k_importMax                          = 0x232F /*9007*/; // max after the last error code in this category. used to determine the range of values for this category.

   // jni: used during communication with the native library.
   public static final int k_jni                                = 0x2774 /*10100*/;
   public static final int JNI_TYPE_RANGE_VIOLATION             = 0x2775 /*10101*/;    // begin in 10100 range: unknown data type or bad length
   public static final int JNI_NULL_NATIVE_PTR                  = 0x2776 /*10102*/;
   public static final int JNI_JVM_EXCEPTION                    = 0x2777 /*10103*/;
   public static final int JNI_JVM_METHOD_EXCEPTION             = 0x2778 /*10104*/;
   public static final int JNI_ATTRNODE_EXCEPTION               = 0x2779 /*10105*/;
   public static final int JNI_OID_EXCEPTION                    = 0x277A /*10106*/;// end in 10100 range
   public static final int k_jniMax                             = 0x277B /*10107*/; // max after the last error code in this category. used to determine the range of values for this category.

   // key:
   // Errors relating to keys.
   public static final int k_key                                = 0x2AF8 /*11000*/;
   public static final int NONEXISTENT                          = 0x2AF9 /*11001*/; // begin in 11000 range: Key does not exist.
   public static final int DUPLICATE_KEY                        = 0x2AFA /*11002*/;
   public static final int BADFORMAT                            = 0x2AFB /*11003*/;// end in 11000 range: Key has bad format.
   public static final int k_keyMax                             = 0x2AFC /*11004*/; // max after the last error code in this category. used to determine the range of values for this category.

   // odbcError: ODBC (pass-thru) component errors.
   public static final int k_odbcError                          = 0x2EE0 /*12000*/;
   public static final int DATASOURCE_ERR                       = 0x2EE1 /*12001*/; // begin in 12000 range
   public static final int COMPONENT_ERR                        = 0x2EE2 /*12002*/;
   public static final int PS_INTERNAL_ERR                      = 0x2EE3 /*12003*/;
   public static final int SAVEPOINT_ERR                        = 0x2EE4 /*12004*/;
   public static final int NO_MORE_CURSOR_ERR                   = 0x2EE5 /*12005*/;// end in 12000 range
   public static final int k_odbcErrorMax                       = 0x2EE6 /*12006*/; // max after the last error code in this category. used to determine the range of values for this category.

   // oracleError: Oracle (pass-thru) component errors.
   public static final int k_oracleError                        = 0x32C8 /*13000*/;
   public static final int NO_READ_STORED_PROCS                 = 0x32C9 /*13001*/; // begin in 13000 range
   public static final int INVALID_WAITSTATE                    = 0x32CA /*13002*/;
   public static final int ORA8_ERR                             = 0x32CB /*13003*/;
   public static final int ORACLE_AQ_ERR                        = 0x32CC /*13004*/;// end in 13000 range
   public static final int k_oracleErrorMax                     = 0x32CD /*13005*/; // max after the last error code in this category. used to determine the range of values for this category.
   
   // server:
   // Generally indicates invalid application requests (e.g. logic error, data is not persistent object, etc.).
   public static final int k_server                           = 0x36B0 /*14000*/;
   public static final int OBJECT_HAS_NO_REP                    = 0x36B1 /*14001*/; // begin in 14000 range
   public static final int DANGLING_OBJECT_REP                  = 0x36B2 /*14002*/;
   public static final int INVALID_REP                          = 0x36B3 /*14003*/;
   public static final int ACTION_NOT_ALLOWED                   = 0x36B4 /*14004*/;
   public static final int OPERATION_NOT_ALLOWED                = 0x36B5 /*14005*/;
   public static final int NULL_NOT_ALLOWED                     = 0x36B6 /*14006*/;
   public static final int REQUIRED_ATTR_IS_NULL                = 0x36B7 /*14007*/;
   public static final int REQUIRED_REL_IS_NULL                 = 0x36B8 /*14008*/;
   public static final int REQUIRED_REL_IN_USE                  = 0x36B9 /*14009*/;
   public static final int DATA_ALLOC_FAILED                    = 0x36BA /*14010*/;
   public static final int CHANGED_REL                          = 0x36BB /*14011*/;
   public static final int INVALID_RELATED_OBJECT               = 0x36BC /*14012*/;
   public static final int REL_MIN_ONE_VIOLATION                = 0x36BD /*14013*/;
   public static final int REMOVING_REQUIRED_MEMBER             = 0x36BE /*14014*/;
   public static final int INVALID_FOREIGN_KEY                  = 0x36BF /*14015*/;
   public static final int NO_ACTIVE_CONNECTION                 = 0x36C0 /*14016*/;
   public static final int INVALID_INSTANCE                     = 0x36C1 /*14017*/;
   public static final int REMOVAL_IS_BLOCKED                   = 0x36C2 /*14018*/;
   public static final int COPY_OF_INVALID_OBJECT               = 0x36C3 /*14019*/;
   public static final int OBJECT_NOT_IN_CACHE                  = 0x36C4 /*14020*/;
   public static final int NON_UNIQUE_KEY_VALUE                 = 0x36C5 /*14021*/;
   public static final int NOT_PERSISTENT                       = 0x36C6 /*14022*/;
   public static final int IS_PERSISTENT                        = 0x36C7 /*14023*/;
   public static final int ASSIGN_NPO_TO_PO                     = 0x36C8 /*14024*/;
   public static final int INVALID_PERSISTENCY_IN_REL           = 0x36C9 /*14025*/;
   public static final int NPO_MUST_HAVE_DATA                   = 0x36CA /*14026*/;
   public static final int DATA_READ_FAILED                     = 0x36CB /*14027*/;
   public static final int WRITE_NO_DATA                        = 0x36CC /*14028*/;
   public static final int OPTIMISTIC_FAILURE                   = 0x36CD /*14029*/;
   public static final int OPERATION_FAILURE                    = 0x36CE /*14030*/;
   public static final int NO_MAP_FOR_COLUMN                    = 0x36CF /*14031*/;
   public static final int NO_COLUMN_FOR_SPCRUDMAP              = 0x36D0 /*14032*/;
   public static final int INVALID_PARAM_MODE                   = 0x36D1 /*14033*/;
   public static final int NO_DATA_PRESENT                      = 0x36D2 /*14034*/;
   public static final int NO_HOSTED_FKEY                       = 0x36D3 /*14035*/;
   public static final int FKEY_OUT_OF_RANGE                    = 0x36D4 /*14036*/;
   public static final int RESULTVALUE_TYPE_ERR                 = 0x36D5 /*14037*/;
   public static final int RESULTVALUE_SIZE_EXCEEDED            = 0x36D6 /*14038*/;
   public static final int ARC_ID_NOT_FOUND                     = 0x36D7 /*14039*/;
   public static final int CLASS_ID_NOT_FIRST                   = 0x36D8 /*14040*/;
   public static final int NO_HOSTED_COMPOSITE                  = 0x36D9 /*14041*/;
   public static final int REQUIRED_LEAF_DATA_MISSING           = 0x36DA /*14042*/;
   public static final int NO_DEFAULT_VAL                       = 0x36DB /*14043*/;
   public static final int NO_TABLE_FOR_ABSTRACT                = 0x36DC /*14044*/;
   public static final int NO_DEFAULT_FOR_ATT                   = 0x36DD /*14045*/;
   public static final int API_USAGE_ERROR                      = 0x36DE /*14046*/;
   public static final int CATASTROPHIC_ERROR                   = 0x36DF /*14047*/;
   public static final int API_PARAMETER_ERROR                  = 0x36E0 /*14048*/;
   public static final int MSG_ERROR                            = 0x36E1 /*14049*/;
   public static final int CTYPE_NOT_FOUND                      = 0x36E2 /*14050*/;
   public static final int MAKE_ARC_ID_NOT_AVAIL                = 0x36E3 /*14051*/;
   public static final int MAKE_CLASS_ID_NOT_AVAIL              = 0x36E4 /*14052*/;
   public static final int BATCHWRITE_ERROR                     = 0x36E5 /*14053*/;
   public static final int TRANS_REP_NOT_ACCESSIBLE             = 0x36E6 /*14054*/;
   public static final int OC_ATTR_COMPUTATION_ERROR            = 0x36E7 /*14055*/;
   public static final int INVALID_USERERROR_CODE               = 0x36E8 /*14056*/;
   public static final int TRANS_NOT_ELIGIBLE_TO_ACQUIRE_CONN   = 0x36E9 /*14057*/;
   public static final int ROLLBACK_ON_NESTED_TRANS             = 0x36EA /*14058*/;
   public static final int METHOD_NOT_SUPPORTED                 = 0x36EB /*14059*/;
   public static final int SYNC_BUFF_SIZE_TOO_SMALL             = 0x36EC /*14060*/;
   public static final int NO_OPTIMISTIC_CONTROL_ATTR           = 0x36ED /*14061*/;
   public static final int MISSING_METHOD_OVERRIDE              = 0x36EE /*14062*/;
   public static final int ATTR_LIST_TYPE_NOT_DEFINED           = 0x36EF /*14063*/;
   public static final int READLOCKS_NOT_SUPPORTED              = 0x36F0 /*14064*/;
   public static final int NO_CONNSPEC_FOR_PARTITION            = 0x36F1 /*14065*/;
   public static final int SPARSEUPDATE_ERROR                   = 0x36F2 /*14066*/;
   public static final int NO_TABLE_FOR_CLASS                   = 0x36F3 /*14067*/;
   /**
    * A code added after this one takes 14069, and k_serverMax then becomes 14070.
    */
   public static final int READONLY_ATTR_CHANGED                = 0x36F4 /*14068*/; // end in 14000 range
   public static final int k_serverMax                          = 0x36F5 /*14069*/; // max after the last error code in this category. used to determine the range of values for this category.

   // trifoxError: Trifox (pass-thru) component errors.
   public static final int k_trifoxError                        = 0x3A98 /*15000*/;
   public static final int TRI_DESC                             = 0x3A99 /*15001*/; // begin in 15000 range
   public static final int TRI_MAX_CONNECT                      = 0x3A9A /*15002*/;
   public static final int TRI_UNUSED_INDEX                     = 0x3A9B /*15003*/;// end in 15000 range
   public static final int k_trifoxErrorMax                     = 0x3A9C /*15004*/; // max after the last error code in this category. used to determine the range of values for this category.
   
   // sybaseError: Sybase (pass-thru) component errors.
   public static final int k_sybaseError                        = 0x3E80 /*16000*/;
   public static final int SYB_MSG                              = 0x3E81 /*16001*/; // begin in 16000 range
   public static final int SYB_DB                               = 0x3E82 /*16002*/;
   public static final int SYB_OS                               = 0x3E83 /*16003*/;
   public static final int CLIENT_ERR                           = 0x3E84 /*16004*/;
   public static final int SERVER_ERR                           = 0x3E85 /*16005*/;
   public static final int CT_ERR                               = 0x3E86 /*16006*/;// end in 16000 range
   public static final int k_sybaseErrorMax                     = 0x3E87 /*16007*/; // max after the last error code in this category. used to determine the range of values for this category.

   // transaction:
   // Errors relating to user transactions. Generally indicates bad application input, user error, etc.
   public static final int k_transaction                             = 0x4268 /*17000*/;
   public static final int NO_MATCH_COMMIT                      = 0x4269 /*17001*/; // begin in 17000 range
   public static final int NO_MATCH_ROLLBACK                    = 0x426A /*17002*/;
   public static final int DUP_SAVE                             = 0x426B /*17003*/;
   public static final int SAVE_NOT_DEFINED                     = 0x426C /*17004*/;
   public static final int WRITE_WITHOUT_LOCKS                  = 0x426D /*17005*/;
   public static final int WRITE_NOT_ALLOWED                    = 0x426E /*17006*/;
   public static final int READWITHLOCK_IN_WRITEOPTIMISTIC      = 0x426F /*17007*/;
   public static final int WRITEPESSIMISTIC_IN_WRITEOPTIMISTIC  = 0x4270 /*17008*/;
   public static final int NO_CURRENT_TRANSACTION               = 0x4271 /*17009*/;
   public static final int UNKNOWN_MODE_USED                    = 0x4272 /*17010*/;
   public static final int NOT_IN_OPTIMISTIC_TRANS              = 0x4273 /*17011*/;
   public static final int NO_ACTIVE_TRANSACTION                = 0x4274 /*17012*/;
   public static final int NO_TRANSACTION_FOR_ACTION            = 0x4275 /*17013*/;
   public static final int NESTED_ROLLBACK                      = 0x4276 /*17014*/;
   public static final int SET_SAVEPOINT                        = 0x4277 /*17015*/;
   public static final int ROLLBACK_SAVEPOINT                   = 0x4278 /*17016*/;
   public static final int LOCK_UPONE_READ                      = 0x4279 /*17017*/;
   public static final int NOT_IN_WRITE_NEVER                   = 0x427A /*17018*/;
   public static final int IN_DISTRIBUTED_TRANS                 = 0x427B /*17019*/;
   public static final int INVALID_TRANSACTION_MODE             = 0x427C /*17020*/;
   public static final int MULTI_CONN_TX_SYNC                   = 0x427D /*17021*/;// end in 17000 range
   public static final int k_transactionMax                     = 0x427E /*17022*/; // max after the last error code in this category. used to determine the range of values for this category.

   // utility:
   // Errors relating to the utility classes and methods.
   public static final int k_utility                            = 0x4650 /*18000*/;
   public static final int OUT_OF_RANGE                         = 0x4651 /*18001*/; // begin in 18000 range
   public static final int DIVIDE_BY_ZERO                       = 0x4652 /*18002*/;
   public static final int DEFAULT_CLAUSE_REACHED               = 0x4653 /*18003*/;
   public static final int FILENAME_INVALID                     = 0x4654 /*18004*/;
   public static final int FILE_OPEN_FAILED                     = 0x4655 /*18005*/;
   public static final int FILE_STATUSREAD_FAILED               = 0x4656 /*18006*/;
   public static final int INCOMPATIBLE_TYPE_CAST               = 0x4657 /*18007*/;
   public static final int DUPLICATE_ELEMENT                    = 0x4658 /*18008*/;
   public static final int DUPLICATE_HASHTABLE_ELEMENT          = 0x4659 /*18009*/;
   public static final int k_defaultRCObjectCloneCalled         = 0x465A /*18010*/;
   public static final int k_copyConstructorNotSupported        = 0x465B /*18011*/;      // end in 18000 range
   public static final int k_utilityMax                         = 0x465C /*18012*/; // max after the last error code in this category. used to determine the range of values for this category.

   // threads: Thread management errors.
   public static final int k_thread                             = 0x4A38 /*19000*/;
   public static final int k_critSecInitFailure                 = 0x4A39 /*19001*/; // begin in 19000 range: Failure to initialize critical section
   public static final int k_critSecAcquireFailure              = 0x4A3A /*19002*/; // Failure to acquire the critical section
   public static final int k_critSecReleaseFailure              = 0x4A3B /*19003*/; // Failure to release a critical section
   public static final int k_condVarInitFailure                 = 0x4A3C /*19004*/; // Failure to initialize a condition variable
   public static final int k_condVarInvalidParam                = 0x4A3D /*19005*/; // Invalid parameter
   public static final int k_condVarTimeConversionFailure       = 0x4A3E /*19006*/; // Failure to convert time to absolute
   public static final int k_condVarWaitFailure                 = 0x4A3F /*19007*/; // Failure in wait on the condition variable
   public static final int k_condVarWakeOneFailure              = 0x4A40 /*19008*/; // Failure to wake one thread waiting on the condition variable
   public static final int k_condVarWakeAllFailure              = 0x4A41 /*19009*/; // Failure to wake all threads waiting on the condition variable
   public static final int k_semInitFailure                     = 0x4A42 /*19010*/; // Failure to initialize a semaphore
   public static final int k_semAcquireFailure                  = 0x4A43 /*19011*/; // Failure to acquire a semaphore
   public static final int k_semReleaseFailure                  = 0x4A44 /*19012*/; // Failure to release a semaphore
   public static final int k_tlsInitFailure                     = 0x4A45 /*19013*/; // Failure to initialize thread-local storage
   public static final int k_tlsGetFailure                      = 0x4A46 /*19014*/; // Failure to get thread-local storage object id
   public static final int k_tlsSetFailure                      = 0x4A47 /*19015*/; // Failure to set thread-local storage object id
   public static final int k_threadAttrInitError                = 0x4A48 /*19016*/; // Error initializing thread attribute structure
   public static final int k_threadAttrDestroyError             = 0x4A49 /*19017*/; // Error destroying thread attribute structure
   public static final int k_threadAttrGetError                 = 0x4A4A /*19018*/; // Error getting thread attribute structure
   public static final int k_threadAttrSetError                 = 0x4A4B /*19019*/; // Error setting thread attribute structure
   public static final int k_threadOnlyExternalThreads          = 0x4A4C /*19020*/; // This method can only be used from an external thread
   public static final int k_threadOnlyInternalThread           = 0x4A4D /*19021*/; // This method can only be used from an internal thread
   public static final int k_threadStartError                   = 0x4A4E /*19022*/; // Failure to start
   public static final int k_threadAlreadyStarted               = 0x4A4F /*19023*/; // Cannot start a thread that has already been started
   public static final int k_threadTerminateError               = 0x4A50 /*19024*/; // Failure to place a thread in the 'terminated' state so that the system can reclaim the thread
   public static final int k_threadOnlyAttachedThreads          = 0x4A51 /*19025*/; // This method can only be called from a suitably 'attached' thread
   public static final int k_threadWaitError                    = 0x4A52 /*19026*/; // Failure to wait on the specific thread for external threads
   public static final int k_threadYieldError                   = 0x4A53 /*19027*/; // Failure to yield processor to another thread
   /**
    * This code has no description; the name is all that is given.
    */
   public static final int k_threadConcurrencyError             = 0x4A54 /*19028*/; 
   public static final int k_threadExitError                    = 0x4A55 /*19029*/; // Failure in terminating the calling thread
   public static final int k_batonInitFailure                   = 0x4A56 /*19030*/; // Baton System: initialization failure
   public static final int k_batonAbandoned                     = 0x4A57 /*19031*/; // Baton System: Prev Owner of Baton abandoned it
   public static final int k_batonAcquireFailure                = 0x4A58 /*19032*/; // Baton System: Failure to acquire Baton
   public static final int k_batonReleaseFailure                = 0x4A59 /*19033*/; // Baton System: Failure to release Baton
   public static final int k_batonReleaseByNonOwner             = 0x4A5A /*19034*/; // Baton System: Attempt to release Baton by non-owner
   public static final int k_batonInternalError                 = 0x4A5B /*19035*/; // Baton System: Generic error
   public static final int k_rcritsecReleaseByNonOwner          = 0x4A5C /*19036*/;      // end in 19000 range: attempt to release by non owner
   public static final int k_threadMax                          = 0x4A5D /*19037*/; // max after the last error code in this category. used to determine the range of values for this category.
   
   // var:
   // Errors relating to Var_t.
   public static final int k_var                                = 0x4E20 /*20000*/;
   public static final int k_derefArrow                         = 0x4E21 /*20001*/; // begin in 20000 range: operator-> with bad type
   public static final int k_derefStar                          = 0x4E22 /*20002*/;
   public static final int k_indexOp                            = 0x4E23 /*20003*/; // end in 20000 range: foo[n] where foo is not an array.
   public static final int k_varMax                             = 0x4E24 /*20004*/; // max after the last error code in this category. used to determine the range of values for this category.

   /******* BEGIN opendb *******/
   public static final int k_opendbError = 22000;
   public static final int NOT_SUPPORTED = k_opendbError + 1;
   public static final int OPENAGENT_ERROR = k_opendbError + 2;
   public static final int k_opendbErrorMax = k_opendbError + 3;
   /******* END opendb *******/
   
   // sync:
   // Errors relating to Sync.
   public static final int k_sync                               = 0x59D8 /*23000*/;
   public static final int k_syncUnusedErrorCategory            = 0x59D9 /*23001*/; // begin/end in 23000 range
   public static final int k_syncMax                            = 0x59DA /*23002*/; // max after the last error code in this category. used to determine the range of values for this category.

   // messenger:
   public static final int k_syncMessenger                      = 0x5DC0 /*24000*/;
   public static final int k_messengerCfgError                  = 0x5DC1 /*24001*/;     // begin in 24000 range: configuration error
   public static final int k_messengerStartError                = 0x5DC2 /*24002*/;     // messenger could not be started
   public static final int k_messengerStopError                 = 0x5DC3 /*24003*/;
   public static final int k_messengerOutboundError             = 0x5DC4 /*24004*/;
   public static final int k_messengerInboundError              = 0x5DC5 /*24005*/;
   public static final int k_messengerAllocationError           = 0x5DC6 /*24006*/;
   public static final int k_messengerConnectError              = 0x5DC7 /*24007*/;
   public static final int k_messengerDisconnectError           = 0x5DC8 /*24008*/; // end in 24000 range
   public static final int k_syncMessengerMax                   = 0x5DC9 /*24009*/; // max after the last error code in this category. used to determine the range of values for this category.

   /******* BEGIN dllImport *******/
   public static final int k_dllImport             = 0x61A8 /*25000*/;
   public static final int k_noLibrarySpecified    = k_dllImport + 1;	  // DLLImport was called but no library name was specified
   public static final int k_failedToLoadLibrary   = k_dllImport + 2;	  // DLLImport was called specifying a library to load, but it could not be found.
   public static final int k_noImportSpecified     = k_dllImport + 3;	  // DLLImport was called but no import name was specified.
   public static final int k_failedToGetImportAddress = k_dllImport + 4; // DLLImport was called and the library was loaded but the method could not be found.
   public static final int k_dllImportMax          = k_dllImport + 5;
   /******* END dllImport *******/

}
